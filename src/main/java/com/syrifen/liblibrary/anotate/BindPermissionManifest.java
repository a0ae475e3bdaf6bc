/*
 * Permission strings that BaseActivity.onCreate passes to its LibPermission; it is not @Inherited,
 * so each subclass must repeat it.
 */
package com.syrifen.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permissions the activity asks for as it starts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPermissionManifest {
    String[] value();
}
