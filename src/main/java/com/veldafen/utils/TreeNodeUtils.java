package com.veldafen.utils;

public class TreeNodeUtils {

    public static java.util.List<com.veldafen.bean.Node> buildTree(java.util.List a0) { return null; }

    public static java.util.List<com.veldafen.bean.Node> filterVisibleNodes(java.util.List a0) { return null; }

    public static java.util.List<com.veldafen.bean.Node> flattenNodes(java.util.List a0, int a1) { return null; }

    public static java.util.List<com.veldafen.bean.Node> getNodesAtLevel(java.util.List a0, int a1) { return null; }

    public static java.util.List<com.veldafen.bean.Node> getRootNodes(java.util.List<com.veldafen.bean.Node> a0) {
        java.util.List<com.veldafen.bean.Node> roots = new java.util.ArrayList<com.veldafen.bean.Node>();
        for (com.veldafen.bean.Node node : a0) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    public static java.util.List<com.veldafen.bean.Node> getSortedNodes(java.util.List a0, int a1) throws IllegalAccessException { return null; }

    public static java.util.List<com.veldafen.bean.Node> getSortedNodesForSearch(java.util.List a0, int a1) { return null; }

    public static java.util.List<com.veldafen.bean.Node> getVisibleNodes(java.util.List a0) { return null; }

    public static java.util.List<com.veldafen.bean.Node> sortNodes(java.util.List a0) { return null; }

    public static class T {
    }
}
