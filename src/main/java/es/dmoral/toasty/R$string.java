/*
 * Holds integer identifiers for string resources, one static final field per string, which code
 * passes to the Android resource API to fetch the text. Every field is initialized in its
 * declaration, so each one is a compile-time constant that other classes may copy into their own
 * compiled code. If a value here changes, those classes must be recompiled as well, or they keep
 * the old number.
 */
package es.dmoral.toasty;

/**
 * Final and given a private constructor, so it only holds constants and is never instantiated or
 * extended.
 */
public final class R$string {
	public static final int abc_action_bar_home_description = 0x7f120011;
	public static final int abc_action_bar_up_description = 0x7f120012;
	public static final int abc_action_menu_overflow_description = 0x7f120013;
	public static final int abc_action_mode_done = 0x7f120014;
	public static final int abc_activity_chooser_view_see_all = 0x7f120015;
	public static final int abc_activitychooserview_choose_application = 0x7f120016;
	public static final int abc_capital_off = 0x7f120017;
	public static final int abc_capital_on = 0x7f120018;
	public static final int abc_menu_alt_shortcut_label = 0x7f120019;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f12001a;
	public static final int abc_menu_delete_shortcut_label = 0x7f12001b;
	public static final int abc_menu_enter_shortcut_label = 0x7f12001c;
	public static final int abc_menu_function_shortcut_label = 0x7f12001d;
	public static final int abc_menu_meta_shortcut_label = 0x7f12001e;
	public static final int abc_menu_shift_shortcut_label = 0x7f12001f;
	public static final int abc_menu_space_shortcut_label = 0x7f120020;
	public static final int abc_menu_sym_shortcut_label = 0x7f120021;
	public static final int abc_prepend_shortcut_label = 0x7f120022;
	public static final int abc_search_hint = 0x7f120023;
	public static final int abc_searchview_description_clear = 0x7f120024;
	public static final int abc_searchview_description_query = 0x7f120025;
	public static final int abc_searchview_description_search = 0x7f120026;
	public static final int abc_searchview_description_submit = 0x7f120027;
	public static final int abc_searchview_description_voice = 0x7f120028;
	public static final int abc_shareactionprovider_share_with = 0x7f120029;
	public static final int abc_shareactionprovider_share_with_application = 0x7f12002a;
	public static final int abc_toolbar_collapse_description = 0x7f12002b;
	/**
	 * IDs skip ahead here and again below, so names cannot be matched to values by counting
	 * fields; each string must be looked up through its own constant.
	 */
	public static final int app_name = 0x7f120040;
	public static final int search_menu_title = 0x7f1204a5;
	public static final int status_bar_notification_info_overflow = 0x7f1204d8;
	public static final int toast_message = 0x7f1204f2;

	/**
	 * The private constructor blocks instantiation; the class has no instance state.
	 */
	private R$string() {}
}
