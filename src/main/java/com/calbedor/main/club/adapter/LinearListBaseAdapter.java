/*
 * Abstract item source for LinearList: subclasses give the count, the item and a view built or
 * rebound per position.
 */
package com.calbedor.main.club.adapter;

import android.view.View;

/**
 * LinearList 的adapter：每个条目一个子View。getView 传入的 convertView 为 null 时新建，
 * 否则在原View上重新绑定；返回的View以条目作为tag，LinearList 据此判断能否复用。
 */
public abstract class LinearListBaseAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract View getView(int position, View convertView);
}
