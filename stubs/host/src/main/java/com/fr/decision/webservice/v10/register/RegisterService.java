// Stand-in for the host platform: tells the registration (licence) state of the server.
package com.fr.decision.webservice.v10.register;

import com.fr.decision.webservice.bean.register.RegisterBean;
import com.fr.decision.webservice.bean.register.RegisterGenericBean;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;

public class RegisterService {

    private static final RegisterService INSTANCE = new RegisterService();

    public static RegisterService getInstance() {
        return INSTANCE;
    }

    public RegisterGenericBean<RegisterBean> getRegisterInfo() {
        License license = FRCoreContext.getLicense();
        RegisterBean bean = new RegisterBean();
        bean.setRegistered(license.isValid());
        bean.setCompanyName(license.companyName(""));
        bean.setDeadline(license.deadline());
        return new RegisterGenericBean<RegisterBean>(bean);
    }
}
