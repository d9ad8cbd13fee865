/*
 * A generic tree node holding a value, an ordered child list, a parent link and a public
 * selected-child index. addChildNode keeps the child's parent link in step with the list. Children
 * added through getChildNodes or through the list constructor get no parent link.
 */
package com.ixraren.ottplayer.widget.springlistview;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TreeData<T> {
    private TreeData parent;
    public int childSelectedIndex;
    /**
     * The no-argument constructor replaces this with a LinkedList. The list constructor stores the
     * caller's list itself, so both share it.
     */
    private List<TreeData<T>> dataSource = new ArrayList<>();
    public T name;
    private int parentId;
    private int selfId;
    public TreeData() {
        this.name = null;
        this.dataSource = new LinkedList<>();
        this.parent = null;
    }
    public TreeData(T name){
        this.name = name;
    }

    public TreeData(T name, ArrayList<TreeData<T>> da){
        this.name = name;
        this.dataSource = da;
    }
    @Override
    public String toString() {
        // Delegates to name, so it throws NullPointerException for a node whose name is null, as
        // created by the no-argument constructor.
        return name.toString();
    }

    public TreeData<T> getParentNode(){
        return this.parent;
    }

    public void setParentNode(TreeData<T> p){
        this.parent = p;
    }

    public List<TreeData<T>> getChildNodes(){
        // Returns the live list, so changes made by a caller show in this node.
        return this.dataSource;
    }

    /**
     * The child's parent link is set to this node.
     */
    public void addChildNode(TreeData<T> node){
        dataSource.add(node);
        node.setParentNode(this);
    }
}
