package com.sylara.efficientadapter.lib;

public final class R {

	public static final class attr {
		public static final int layoutManager = 2130772236;
		public static final int spanCount = 2130772237;
		public static final int reverseLayout = 2130772238;
		public static final int stackFromEnd = 2130772239;
	}

	public static final class id {
		public static final int item_touch_helper_previous_elevation = 2131623941;
	}

	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230896;
	}

	public static final class styleable {
		public static final int[] RecyclerView = { 16842948, 16842993, 2130772236, 2130772237, 2130772238, 2130772239 };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_stackFromEnd = 5;
	}

}
