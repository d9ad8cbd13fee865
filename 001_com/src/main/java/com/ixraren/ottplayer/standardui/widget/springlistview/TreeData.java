/*
 * Tree node holding a value of type T, a list of child nodes and a link to its parent;
 * addChildNode sets both directions of the link. childSelectedIndex is a public field for the
 * selected child, and toString shows the value.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TreeData<T> {
	public T name;
	private TreeData parent;
	private int parentId;
	private int selfId;
	private List<TreeData<T>> dataSource = new ArrayList<TreeData<T>>();
	public int childSelectedIndex;

	public TreeData() {
		super();
		this.name = null;
		this.dataSource = new LinkedList<TreeData<T>>();
		parent = null;
	}

	public TreeData(T name) {
		this.name = name;
	}

	/**
	 * Keeps the given list itself as the child list rather than copying it.
	 */
	public TreeData(T name, ArrayList<TreeData<T>> dataSource) {
		this.name = name;
		this.dataSource = dataSource;
	}
	
	@Override
	public String toString(){
		return name.toString();
	}

	public TreeData<T> getParentNode() {
		return parent;
	}

	public void setParentNode(TreeData<T> parent) {
		this.parent = parent;
	}

	public List<TreeData<T>> getChildNodes() {
		return dataSource;
	}

	public void addChildNode(TreeData<T> node) {
		dataSource.add(node);
		// The added child's parent is set to this node.
		node.setParentNode(this);
	}

}
