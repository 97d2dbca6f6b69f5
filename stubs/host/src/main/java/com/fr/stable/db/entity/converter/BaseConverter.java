// Stand-in for the host platform: base of the entity attribute converters.
package com.fr.stable.db.entity.converter;

import com.fr.third.javax.persistence.AttributeConverter;

public abstract class BaseConverter<X, Y> implements AttributeConverter<X, Y> {

    @Override
    public abstract Y convertToDatabaseColumn(X attribute);

    @Override
    public abstract X convertToEntityAttribute(Y dbData);
}
