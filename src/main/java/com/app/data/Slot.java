package com.app.data;

/** 槽口 */
final class Slot
{
	/** 槽口中存放的对象 */
	Node head;
}
