/*
 * Base adapter that shows a tree as a flat ListView. The constructor turns the caller's data into
 * Node objects through TreeNodeUtils, keeps them all in mAllNodes, and exposes only the visible
 * subset, mNodes, to the list. A row click flips that node's expand flag, rebuilds mNodes from
 * mAllNodes, refreshes the list, then passes the node to an optional listener. Subclasses supply
 * each row's view, and getView indents it by tree level.
 */
package com.veldafen.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.veldafen.utils.TreeNodeUtils;

import java.util.List;

public abstract class TreeListViewAdapter <T> extends BaseAdapter {
	protected LayoutInflater mInflater;//布局填充器
	protected List<Node> mAllNodes;//所有的节点
	/**
	 * Always derived from mAllNodes by getVisibleNodes and replaced as a whole, never edited in
	 * place; every adapter position indexes this list.
	 */
	protected List<Node> mNodes;//展开显示的节点
	protected Context mContext;//上下文

	/**
	 * 创建一个节点点击事件接口
	 */
	public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
	}

	private OnTreeNodeClickListener onTreeNodeClickListener;

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * 构造方法
	 * @param mTree  树形控件
	 * @param context  上下文
	 * @param datas  数据
	 * @param defaultExpandLevel  默认展开级别
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		this.mContext = context;
		mAllNodes = TreeNodeUtils.getSortedNodes(datas, defaultExpandLevel);//所有数据转换为节点
		mNodes = TreeNodeUtils.getVisibleNodes(mAllNodes);//可见的节点
		mInflater = LayoutInflater.from(context);
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is shifted down by one before use, so list position 1 maps to
				// mNodes index 0.
				expandOrCollapse(position-1);//点击节点展开或收缩
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position-1),position-1);
				}
			}
		});
	}
	/**
	 * 相应ListView的展开或收缩
	 */
	public void expandOrCollapse(int position) {
		Node n = mNodes.get(position);
		if (n != null) {//排除传入参数错误异常
			if (!n.isLeaf()) {
				n.setExpand(!n.isExpand());//改变展开标记
				// Rebuilt after the flag flips so the new list reflects the toggled state; leaves
				// are skipped, so clicking one changes nothing here.
				mNodes = TreeNodeUtils.getVisibleNodes(mAllNodes);
				notifyDataSetChanged();//刷新视图
			}
		}
	}
	@Override
	public int getCount() {
		return mNodes.size();
	}
	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 设置内边距
		convertView.setPadding(node.getLevel() * 65, 3, 3, 3);
		return convertView;
	}

	/**
	 * 由子类决定用什么样的布局用于显示
	 */
	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup viewGroup);

	/**
	 * 刷新所有数据然后可见数据
	 * @param nodes
	 */
	public void refreshDataChanged(List<Node> nodes){
		this.mAllNodes=nodes;
		this.mNodes=TreeNodeUtils.getVisibleNodes(mAllNodes);
		this.notifyDataSetChanged();
	}
	/**
	 * 设置所有节点
	 */
	public void setAllNodes(List<Node> nodes){
		this.mAllNodes=nodes;
		this.mNodes=TreeNodeUtils.getVisibleNodes(mAllNodes);
	}
	/**获取所有节点*/
	public List<Node> getAllNodes(){
		return this.mAllNodes;
	}
}
