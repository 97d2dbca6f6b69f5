// Stand-in for the host platform: stores a RoleType as its number.
package com.fr.decision.authority.base.converter;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.stable.db.entity.converter.BaseConverter;

public class RoleTypeConverter extends BaseConverter<RoleType, Integer> {

    @Override
    public Integer convertToDatabaseColumn(RoleType roleType) {
        return roleType == null ? null : roleType.toInteger();
    }

    @Override
    public RoleType convertToEntityAttribute(Integer value) {
        return value == null ? null : RoleType.fromInteger(value);
    }
}
