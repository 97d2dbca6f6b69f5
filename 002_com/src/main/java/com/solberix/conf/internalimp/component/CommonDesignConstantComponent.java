/*
 * Singleton component whose script is generated by BICommonDesignConstantGenerator, the class
 * named in the path, with no stylesheet. ReportComponent and ShowComponent both refer to it.
 */
package com.solberix.conf.internalimp.component;

import com.solberix.foundation.api.web.component.BICommonDesignConstantGenerator;
import com.fr.web.struct.Component;
import com.fr.web.struct.category.FileType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

/**
 * 主要用于获取不含绑定参数的常量
 */
public class CommonDesignConstantComponent extends Component {
    /**
     * 定义需要使用该组件的组件
     */
    public static final CommonDesignConstantComponent KEY = new CommonDesignConstantComponent();

    private CommonDesignConstantComponent() {

    }

    @Override
    public ScriptPath script() {
        // The class name is used as the path, and FileType.CLASS marks it as a generated script
        // rather than a static file.
        return ScriptPath.build(BICommonDesignConstantGenerator.class.getName(), FileType.CLASS);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
