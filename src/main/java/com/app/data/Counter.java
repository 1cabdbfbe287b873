package com.app.data;

/** 计数器 */
final class Counter
{
	/** 释放时需清理的槽口数量 */
	short first;
	/** 每次释放时递增 */
	short second;
}
