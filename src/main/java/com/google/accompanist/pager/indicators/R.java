package com.google.accompanist.pager.indicators;

public final class R {
    private R() {
    }

    public static final class color {
        public static int vector_tint_color = 2131035103;
        public static int vector_tint_theme_color = 2131035104;

        private color() {
        }
    }

    public static final class id {
        public static int accessibility_custom_action_0 = 2131296273;
        public static int accessibility_custom_action_1 = 2131296274;
        public static int accessibility_custom_action_10 = 2131296275;
        public static int accessibility_custom_action_11 = 2131296276;
        public static int accessibility_custom_action_12 = 2131296277;
        public static int accessibility_custom_action_13 = 2131296278;
        public static int accessibility_custom_action_14 = 2131296279;
        public static int accessibility_custom_action_15 = 2131296280;
        public static int accessibility_custom_action_16 = 2131296281;
        public static int accessibility_custom_action_17 = 2131296282;
        public static int accessibility_custom_action_18 = 2131296283;
        public static int accessibility_custom_action_19 = 2131296284;
        public static int accessibility_custom_action_2 = 2131296285;
        public static int accessibility_custom_action_20 = 2131296286;
        public static int accessibility_custom_action_21 = 2131296287;
        public static int accessibility_custom_action_22 = 2131296288;
        public static int accessibility_custom_action_23 = 2131296289;
        public static int accessibility_custom_action_24 = 2131296290;
        public static int accessibility_custom_action_25 = 2131296291;
        public static int accessibility_custom_action_26 = 2131296292;
        public static int accessibility_custom_action_27 = 2131296293;
        public static int accessibility_custom_action_28 = 2131296294;
        public static int accessibility_custom_action_29 = 2131296295;
        public static int accessibility_custom_action_3 = 2131296296;
        public static int accessibility_custom_action_30 = 2131296297;
        public static int accessibility_custom_action_31 = 2131296298;
        public static int accessibility_custom_action_4 = 2131296299;
        public static int accessibility_custom_action_5 = 2131296300;
        public static int accessibility_custom_action_6 = 2131296301;
        public static int accessibility_custom_action_7 = 2131296302;
        public static int accessibility_custom_action_8 = 2131296303;
        public static int accessibility_custom_action_9 = 2131296304;
        public static int androidx_compose_ui_view_composition_context = 2131296337;
        public static int compose_view_saveable_id_tag = 2131296424;
        public static int consume_window_insets_tag = 2131296430;
        public static int hide_in_inspector_tag = 2131296540;
        public static int inspection_slot_table_set = 2131296565;
        public static int wrapped_composition_tag = 2131296939;

        private id() {
        }
    }

    public static final class string {
        public static int close_drawer = 2131820621;
        public static int close_sheet = 2131820622;
        public static int default_error_message = 2131820651;
        public static int default_popup_window_title = 2131820652;
        public static int dropdown_menu = 2131820664;
        public static int in_progress = 2131820702;
        public static int indeterminate = 2131820704;
        public static int navigation_menu = 2131820983;
        public static int not_selected = 2131820992;
        public static int range_end = 2131821117;
        public static int range_start = 2131821118;
        public static int selected = 2131821155;
        public static int tab = 2131821185;
        public static int template_percent = 2131821187;

        private string() {
        }
    }

    public static final class style {
        public static int DialogWindowTheme = 2131886385;
        public static int FloatingDialogWindowTheme = 2131886396;

        private style() {
        }
    }
}
