/*
 * Read at runtime by BaseActivity.onCreate; with actionNead true the layout is placed under a
 * LibActionBar, and @Inherited carries the setting to subclasses.
 */
package com.syrifen.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the activity gets the library's action bar above its layout.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    boolean actionNead() default true;
}
