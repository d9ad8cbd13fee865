/*
 * Looks up the test UI factory registered under a name in the FactoryClass registry for
 * ITestUIFactory, and defines the MAIN binder key whose views bind to TestUIInfo.
 */
package com.ixraren.player.view;

import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.view.BinderFactory;
import com.ixraren.base.view.BinderKey;

/***
 * This is just a simple view factory for test.
 */
public abstract class TestUIFactory extends BinderFactory<ITestUIFactory> implements ITestUIFactory {

    public static final BinderKey<TestUIInfo> KEY_MAIN = new BinderKey<>("MAIN");

    public static TestUIFactory get(String name) {
        return (TestUIFactory) FactoryClass.get(ITestUIFactory.class).get(name);
    }

}
