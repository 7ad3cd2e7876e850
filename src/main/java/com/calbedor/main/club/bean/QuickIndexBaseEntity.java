package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 快速索引列表（按分组显示的论坛列表）里一行数据的共同父类。
 */
public class QuickIndexBaseEntity implements Serializable {
}
