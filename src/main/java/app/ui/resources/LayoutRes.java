/*
 * Holds named int constants with the same split as the other tables. Some are fixed on their
 * declaration as compile-time constants, and the rest are blank finals filled in by the static
 * block at the end of the class. Code reading either kind gets the same int. Only the fields set
 * on their declaration can be switch case labels, and they are copied into callers at compile
 * time.
 */
package app.ui.resources;

public final class LayoutRes {
    /**
     * This blank final is assigned 2131492864 in the static block, the lowest value among this
     * class's fields.
     */
    public static final int abc_action_bar_title_item;

    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;

    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    /**
     * This field is set on its declaration to 2131492884. That falls between
     * abc_popup_menu_item_layout (2131492883) and abc_screen_simple (2131492885), and both of
     * those are set in the static block.
     */
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;

    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;

    public static final int notification_template_part_chronometer = 2131493034;

    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int select_dialog_item_material = 2131493037;
    public static final int select_dialog_singlechoice_material = 2131493039;
    public static final int select_dialog_multichoice_material = 2131493038;

    /**
     * This blank final gets 2131493040 from the static block, the highest value in this class.
     */
    public static final int support_simple_spinner_dropdown_item;

    public static final int abc_tooltip;
    public static final int custom_dialog = 2131492918;

    public static final int notification_template_part_time = 2131493035;
    public static final int notification_action = 2131493021;
    public static final int notification_action_tombstone = 2131493022;
    public static final int notification_template_custom_big = 2131493029;

    public static final int notification_template_icon_group = 2131493030;

    static {
        // This block assigns each blank final once during class initialization. A missing or
        // repeated assignment here fails compilation.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        support_simple_spinner_dropdown_item = 2131493040;
        // abc_tooltip gets 2131492891, one above abc_select_dialog_material (2131492890), which is
        // set on its declaration.
        abc_tooltip = 2131492891;
    }
}
