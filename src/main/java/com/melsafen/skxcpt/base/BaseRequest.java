/*
 * A request class turns its own fields into form parameters through reflection, so renaming a
 * field renames the parameter sent.
 */
package com.melsafen.skxcpt.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求基类: 子类声明的实例字段就是要发送的参数，字段名即参数名。
 */
public class BaseRequest {

    /**
     * 把运行时类及其父类(直到 BaseRequest 为止)声明的实例字段转成表单参数，值为 null 的字段不发送。
     */
    public Map<String, String> getMapParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // The walk starts at the runtime class and climbs to its superclasses. It stops at
        // BaseRequest, which has no fields, or at null when the class does not extend it.
        for (Class<?> c = getClass(); c != null && c != BaseRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static constants and compiler-added synthetic fields are skipped, so they never
                // become parameters.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    // A field holding null is left out entirely rather than sent as an empty
                    // value. A superclass field with the same name as a subclass field overwrites
                    // the earlier value.
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
