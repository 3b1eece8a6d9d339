/*
 * Builds flat lists of tree nodes for a tree view. convert reads annotated fields by reflection,
 * links every node to its parent by parent id and sets levels; getSortedNodes then walks each root
 * depth-first, expanding nodes above the given level. sortNodes does the same ordering for nodes
 * already linked, limited to those in the list, and getVisibleNodes keeps the nodes whose
 * ancestors are all expanded. The Node objects themselves are shared and changed in place (parent,
 * children, level, expand).
 */
package com.veldafen.utils;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeNodeCheck;
import com.veldafen.bean.TreeNodeId;
import com.veldafen.bean.TreeNodeLabel;
import com.veldafen.bean.TreeNodeLongId;
import com.veldafen.bean.TreeNodeNum;
import com.veldafen.bean.TreeNodePid;
import com.veldafen.bean.TreeNodeShared;
import com.veldafen.bean.TreeNodeTelephone;
import com.veldafen.bean.TreeNodeUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds tree nodes from beans whose fields carry the TreeNode* annotations (id, parent id, label,
 * ...), links each to the parent of its parent id, and lists them in tree order (each node followed
 * by its children). Nodes above the given level start expanded.
 */
public class TreeNodeUtils {

    /** The beans as nodes in tree order; levels from the given one start folded. */
    public static List<Node> getSortedNodes(List<?> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        // Roots are taken in the order of the input beans, and each one is followed by its whole
        // subtree.
        for (Node root : getRootNodes(convert(datas))) {
            // Roots start at level 1: with defaultExpandLevel 2, roots are expanded and their
            // children are not.
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    public static List<Node> getSortedNodesForSearch(List<?> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        return getSortedNodes(datas, defaultExpandLevel);
    }

    public static List<Node> flattenNodes(List<?> datas, int defaultExpandLevel) {
        try {
            // Turns the checked IllegalAccessException into an unchecked one;
            // IllegalArgumentException is unchecked already.
            return getSortedNodes(datas, defaultExpandLevel);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Node> getNodesAtLevel(List<?> datas, int defaultExpandLevel) {
        return flattenNodes(datas, defaultExpandLevel);
    }

    /** Nodes given already linked, in tree order. */
    public static List<Node> buildTree(List<Node> nodes) {
        return sortNodes(nodes);
    }

    public static List<Node> sortNodes(List<Node> nodes) {
        // A node starts a subtree when it has no parent or its parent is not in the list. Each
        // contains call scans the list using Node.equals.
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // For example, with only a child and its grandchild in the list, the child becomes a
            // top node and the grandchild follows it.
            if (node.getParent() == null || !nodes.contains(node.getParent())) {
                addLinked(result, node, nodes);
            }
        }
        return result;
    }

    /** The nodes shown: roots, and nodes whose ancestors are all expanded. */
    public static List<Node> getVisibleNodes(List<Node> nodes) {
        // Keeps the list order, so a tree-ordered list stays tree-ordered.
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || isParentExpanded(node)) {
                result.add(node);
            }
        }
        return result;
    }

    public static List<Node> filterVisibleNodes(List<Node> nodes) {
        return getVisibleNodes(nodes);
    }

    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    private static boolean isParentExpanded(Node node) {
        // Walks up to the top ancestor, so a single folded ancestor anywhere hides the node.
        for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (!parent.isExpand()) {
                return false;
            }
        }
        return true;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int level) {
        result.add(node);
        // Only sets expand to true: a node at or below the level keeps the expand value it already
        // has.
        if (defaultExpandLevel > level) {
            node.setExpand(true);
        }
        if (node.getChildren() == null) {
            return;
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, level + 1);
        }
    }

    private static void addLinked(List<Node> result, Node node, List<Node> among) {
        result.add(node);
        if (node.getChildren() == null) {
            return;
        }
        for (Node child : node.getChildren()) {
            // Children that are missing from the list are skipped together with their whole
            // subtrees.
            if (among.contains(child)) {
                addLinked(result, child, among);
            }
        }
    }

    private static List<Node> convert(List<?> datas) throws IllegalArgumentException, IllegalAccessException {
        // LinkedHashMap keeps input order. A duplicate id replaces the earlier node but keeps the
        // earlier node's place.
        Map<String, Node> byId = new LinkedHashMap<String, Node>();
        for (Object data : datas) {
            Node node = new Node();
            // Only fields declared on the bean's own class are read, not inherited ones. For a
            // field with several annotations, the first match in this chain wins.
            for (Field field : data.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(data);
                if (field.isAnnotationPresent(TreeNodeId.class)) {
                    // A null id becomes the string "null".
                    node.setId(String.valueOf(value));
                } else if (field.isAnnotationPresent(TreeNodePid.class)) {
                    node.setpId(value == null ? null : String.valueOf(value));
                } else if (field.isAnnotationPresent(TreeNodeLabel.class)) {
                    node.setName((String) value);
                } else if (field.isAnnotationPresent(TreeNodeCheck.class)) {
                    node.setCheck((Boolean) value);
                } else if (field.isAnnotationPresent(TreeNodeUser.class)) {
                    node.setUser((Boolean) value);
                } else if (field.isAnnotationPresent(TreeNodeNum.class)) {
                    node.setNum((Integer) value);
                } else if (field.isAnnotationPresent(TreeNodeShared.class)) {
                    node.setShared((Boolean) value);
                } else if (field.isAnnotationPresent(TreeNodeLongId.class)) {
                    node.setLongId((String) value);
                } else if (field.isAnnotationPresent(TreeNodeTelephone.class)) {
                    node.setTelephone((String) value);
                }
            }
            byId.put(node.getId(), node);
        }
        // Linking runs after every node is in the map, so a child listed before its parent is
        // still linked, and children keep input order.
        for (Node node : byId.values()) {
            // A parent id that matches no node leaves the node without a parent.
            Node parent = node.getpId() == null ? null : byId.get(node.getpId());
            if (parent != null) {
                node.setParent(parent);
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<Node>());
                }
                parent.getChildren().add(node);
            }
        }
        for (Node node : byId.values()) {
            int level = 1;
            // Counts the ancestors: root 1, child 2, grandchild 3. Parent ids must not form a
            // cycle, or this walk does not end.
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                level++;
            }
            node.setLevel(level);
        }
        return new ArrayList<Node>(byId.values());
    }
}
