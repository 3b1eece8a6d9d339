package com.veldafen.logic;

public class FieldNameExclusionStrategy {

    public FieldNameExclusionStrategy(java.lang.String[] a0) { }
}
