package com.melsafen.skxcpt.entity;

/**
 * One entry of the asset models.json: the name shown in the more/setting lists.
 */
public class Model {
    private String modelName;

    public String getModelName() {
        return modelName;
    }
}
