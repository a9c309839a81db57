package androidx.core;

public final class R
{
    private R() {
    }
    
    public static final class attr
    {
        public static final int alpha;
        public static final int font = 0x7f020005;
        public static final int fontProviderAuthority = 0x7f020006;
        public static final int fontProviderCerts = 0x7f020007;
        public static final int fontProviderFetchStrategy = 0x7f020008;
        public static final int fontProviderFetchTimeout = 0x7f020009;
        public static final int fontProviderPackage = 0x7f02000a;
        public static final int fontProviderQuery = 0x7f02000b;
        public static final int fontStyle = 0x7f02000c;
        public static final int fontVariationSettings = 0x7f02000d;
        public static final int fontWeight = 0x7f02000e;
        public static final int ttcIndex = 0x7f02001a;
        
        private attr() {
        }
        
        static {
            alpha = 0x7f020000;
        }
    }
    
    public static final class color
    {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 0x7f030011;
        public static final int ripple_material_light = 0x7f030018;
        public static final int secondary_text_default_material_light = 0x7f03001a;
        
        private color() {
        }
        
        static {
            notification_action_color_filter = 0x7f030010;
        }
    }
    
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 0x7f040002;
        public static final int compat_button_inset_vertical_material = 0x7f040003;
        public static final int compat_button_padding_horizontal_material = 0x7f040004;
        public static final int compat_button_padding_vertical_material = 0x7f040005;
        public static final int compat_control_corner_material = 0x7f040006;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = 0x7f04000a;
        public static final int notification_action_text_size = 0x7f04000b;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 0x7f04000d;
        public static final int notification_large_icon_height = 0x7f04000e;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 0x7f040010;
        public static final int notification_media_narrow_margin = 0x7f040011;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 0x7f040013;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;
        
        private dimen() {
        }
        
        static {
            compat_notification_large_icon_max_height = 0x7f040007;
            compat_notification_large_icon_max_width = 0x7f040008;
            notification_big_circle_margin = 0x7f04000c;
            notification_large_icon_width = 0x7f04000f;
            notification_right_icon_size = 0x7f040012;
            notification_small_icon_background_padding = 0x7f040014;
            notification_small_icon_size_as_large = 0x7f040015;
            notification_subtext_size = 0x7f040016;
            notification_top_pad = 0x7f040017;
            notification_top_pad_large_text = 0x7f040018;
        }
    }
    
    public static final class drawable
    {
        public static final int notification_action_background = 0x7f05004a;
        public static final int notification_bg = 0x7f05004b;
        public static final int notification_bg_low = 0x7f05004c;
        public static final int notification_bg_low_normal = 0x7f05004d;
        public static final int notification_bg_low_pressed = 0x7f05004e;
        public static final int notification_bg_normal = 0x7f05004f;
        public static final int notification_bg_normal_pressed = 0x7f050050;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg = 0x7f050052;
        public static final int notification_template_icon_low_bg = 0x7f050053;
        public static final int notification_tile_bg = 0x7f050054;
        public static final int notify_panel_notification_icon_bg = 0x7f050055;
        
        private drawable() {
        }
        
        static {
            notification_icon_background = 0x7f050051;
        }
    }
    
    public static final class id
    {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 0x7f060021;
        public static final int blocking = 0x7f060023;
        public static final int chronometer;
        public static final int forever = 0x7f060047;
        public static final int icon;
        public static final int icon_group = 0x7f06004c;
        public static final int info;
        public static final int italic = 0x7f060055;
        public static final int line1;
        public static final int line3;
        public static final int normal = 0x7f06007c;
        public static final int notification_background = 0x7f06007d;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group = 0x7f060096;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;
        
        private id() {
        }
        
        static {
            action_container = 0x7f060005;
            action_divider = 0x7f060007;
            action_image = 0x7f06000a;
            action_text = 0x7f060014;
            actions = 0x7f060015;
            chronometer = 0x7f060031;
            icon = 0x7f06004b;
            info = 0x7f060053;
            line1 = 0x7f060061;
            line3 = 0x7f060062;
            notification_main_column = 0x7f06007e;
            notification_main_column_container = 0x7f06007f;
            right_icon = 0x7f060088;
            right_side = 0x7f060089;
            tag_unhandled_key_event_manager = 0x7f060097;
            tag_unhandled_key_listeners = 0x7f060098;
            text = 0x7f06009c;
            text2 = 0x7f06009d;
            time = 0x7f06009f;
            title = 0x7f0600a0;
        }
    }
    
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum;
        
        private integer() {
        }
        
        static {
            status_bar_notification_info_maxnum = 0x7f070002;
        }
    }
    
    public static final class layout
    {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 0x7f080035;
        public static final int notification_template_part_chronometer = 0x7f080039;
        public static final int notification_template_part_time = 0x7f08003a;
        
        private layout() {
        }
        
        static {
            notification_action = 0x7f08002c;
            notification_action_tombstone = 0x7f08002d;
            notification_template_custom_big = 0x7f080034;
        }
    }
    
    public static final class string
    {
        public static final int status_bar_notification_info_overflow;
        
        private string() {
        }
        
        static {
            status_bar_notification_info_overflow = 0x7f0a0078;
        }
    }
    
    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 0x7f0b0005;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0006;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0008;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b000b;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b000d;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b000f;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b0010;
        
        private style() {
        }
    }
    
    public static final class styleable
    {
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        
        private styleable() {
        }
        
        static {
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            ColorStateListItem = new int[] { 16843173, 16843551, 2130837504 };
            FontFamily = new int[] { 2130837510, 2130837511, 2130837512, 2130837513, 2130837514, 2130837515 };
            FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130837509, 2130837516, 2130837517, 2130837518, 2130837530 };
            GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
            GradientColorItem = new int[] { 16843173, 16844052 };
        }
    }
}
