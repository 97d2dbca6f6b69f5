/*
 * Builds a ParameterContext for a dashboard widget from up to two parameter providers: one made
 * from the widget's parameter container and one made from the user name. Any provider that comes
 * out null is left out. The context therefore holds zero, one or two providers, with the
 * container's provider ahead of the user provider.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.parameter.WidgetValueParameterProviderCreator;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterProvider;

import java.util.ArrayList;
import java.util.List;

public class DashBoardContextCreator {
    /**
     * A null container short-circuits to null instead of reaching
     * WidgetValueParameterProviderCreator.
     */
    private static ParameterProvider createParameterProviderFromJson(FineParameterContainer parameterContainer) {
        if (null == parameterContainer) {
            return null;
        }
        return WidgetValueParameterProviderCreator.create(parameterContainer);
    }

    public static ParameterContext createParameterContext(FineParameterContainer parameterContainer, String userName) {
        List<ParameterProvider> providers = new ArrayList<>();
        ParameterProvider jsonProvider = createParameterProviderFromJson(parameterContainer);
        if (null != jsonProvider) {
            providers.add(jsonProvider);
        }
        // The user name is passed through as given; if ContextCreator returns no provider for it,
        // nothing is added.
        ParameterProvider userNameProvider = ContextCreator.createUserParameterProvider(userName);
        if (null != userNameProvider) {
            providers.add(userNameProvider);
        }
        return new ParameterContext(providers);
    }
}
