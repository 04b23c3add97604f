package com.belsanix.fivehundredpx;

public final class R {

    public static final class attr {
        public static final int adapterViewBackground = 2130771968;
        public static final int centered = 2130771974;
        public static final int circlePageIndicatorStyle = 2130771972;
        public static final int clipPadding = 2130771980;
        public static final int fillColor = 2130771975;
        public static final int footerColor = 2130771981;
        public static final int footerIndicatorHeight = 2130771984;
        public static final int footerIndicatorStyle = 2130771983;
        public static final int footerIndicatorUnderlinePadding = 2130771985;
        public static final int footerLineHeight = 2130771982;
        public static final int footerPadding = 2130771986;
        public static final int headerBackground = 2130771969;
        public static final int headerTextColor = 2130771970;
        public static final int mode = 2130771971;
        public static final int radius = 2130771976;
        public static final int selectedBold = 2130771988;
        public static final int selectedColor = 2130771987;
        public static final int snap = 2130771977;
        public static final int strokeColor = 2130771978;
        public static final int strokeWidth = 2130771979;
        public static final int textColor = 2130771989;
        public static final int textSize = 2130771990;
        public static final int titlePadding = 2130771991;
        public static final int titlePageIndicatorStyle = 2130771973;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131165184;
        public static final int default_circle_indicator_snap = 2131165185;
        public static final int default_title_indicator_selected_bold = 2131165186;
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color = 2131230720;
        public static final int default_circle_indicator_stroke_color = 2131230721;
        public static final int default_title_indicator_footer_color = 2131230722;
        public static final int default_title_indicator_selected_color = 2131230723;
        public static final int default_title_indicator_text_color = 2131230724;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131296256;
        public static final int default_circle_indicator_stroke_width = 2131296257;
        public static final int default_title_indicator_clip_padding = 2131296258;
        public static final int default_title_indicator_footer_indicator_height = 2131296260;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131296261;
        public static final int default_title_indicator_footer_line_height = 2131296259;
        public static final int default_title_indicator_footer_padding = 2131296262;
        public static final int default_title_indicator_text_size = 2131296263;
        public static final int default_title_indicator_title_padding = 2131296264;
    }

    public static final class drawable {
        public static final int act_comment = 2130837504;
        public static final int act_comment_dis = 2130837505;
        public static final int act_comment_done = 2130837506;
        public static final int act_comment_pressed = 2130837507;
        public static final int act_dislike = 2130837508;
        public static final int act_dislike_dis = 2130837509;
        public static final int act_dislike_done = 2130837510;
        public static final int act_dislike_pressed = 2130837511;
        public static final int act_favorite = 2130837512;
        public static final int act_favorite_dis = 2130837513;
        public static final int act_favorite_done = 2130837514;
        public static final int act_favorite_pressed = 2130837515;
        public static final int act_like = 2130837516;
        public static final int act_like_dis = 2130837517;
        public static final int act_like_done = 2130837518;
        public static final int act_like_pressed = 2130837519;
        public static final int act_photo = 2130837520;
        public static final int act_photo_pressed = 2130837521;
        public static final int act_share = 2130837522;
        public static final int act_share_pressed = 2130837523;
        public static final int authorize = 2130837524;
        public static final int avatar_def = 2130837525;
        public static final int btn_active = 2130837526;
        public static final int btn_comment = 2130837527;
        public static final int btn_custom = 2130837528;
        public static final int btn_disabled = 2130837529;
        public static final int btn_dislike = 2130837530;
        public static final int btn_enabled = 2130837531;
        public static final int btn_favorite = 2130837532;
        public static final int btn_like = 2130837533;
        public static final int btn_photo = 2130837534;
        public static final int btn_share = 2130837535;
        public static final int hourglass = 2130837536;
        public static final int icon = 2130837537;
        public static final int info_icon = 2130837538;
        public static final int like_dis = 2130837539;
        public static final int like_en = 2130837540;
        public static final int pulltorefresh_down_arrow = 2130837541;
        public static final int pulltorefresh_up_arrow = 2130837542;
        public static final int settings_icon = 2130837543;
    }

    public static final class id {
        public static final int Layout01 = 2131034148;
        public static final int action_bar = 2131034136;
        public static final int adView = 2131034120;
        public static final int author_avatar = 2131034154;
        public static final int author_name = 2131034155;
        public static final int back_button = 2131034137;
        public static final int both = 2131034114;
        public static final int comment_avatar = 2131034121;
        public static final int comment_body = 2131034122;
        public static final int comment_button = 2131034140;
        public static final int comment_post = 2131034124;
        public static final int comment_text = 2131034123;
        public static final int dislike_button = 2131034139;
        public static final int empty_image = 2131034151;
        public static final int favorite_button = 2131034141;
        public static final int gridview = 2131034115;
        public static final int indicator = 2131034132;
        public static final int info = 2131034163;
        public static final int info_follow_500px = 2131034125;
        public static final int info_follow_twitter = 2131034126;
        public static final int info_launch_site = 2131034127;
        public static final int like_button = 2131034138;
        public static final int list = 2131034150;
        public static final int login_cell_button = 2131034131;
        public static final int none = 2131034117;
        public static final int photo = 2131034153;
        public static final int photo_comment_list = 2131034143;
        public static final int photo_description_input = 2131034162;
        public static final int photo_info = 2131034145;
        public static final int photo_info_frame = 2131034144;
        public static final int photo_info_layout = 2131034146;
        public static final int photo_info_list = 2131034147;
        public static final int photo_info_list_cell_text = 2131034149;
        public static final int photo_large = 2131034135;
        public static final int photo_name = 2131034152;
        public static final int photo_name_input = 2131034161;
        public static final int photo_tabs = 2131034134;
        public static final int proceed_button = 2131034130;
        public static final int pullDownFromTop = 2131034112;
        public static final int pullUpFromBottom = 2131034113;
        public static final int pull_to_refresh_image = 2131034158;
        public static final int pull_to_refresh_progress = 2131034157;
        public static final int pull_to_refresh_text = 2131034156;
        public static final int redirect_image = 2131034128;
        public static final int redirect_text = 2131034129;
        public static final int settings = 2131034164;
        public static final int share_button = 2131034142;
        public static final int tabsLayout = 2131034159;
        public static final int tabsText = 2131034160;
        public static final int triangle = 2131034118;
        public static final int underline = 2131034119;
        public static final int viewpager = 2131034133;
        public static final int webview = 2131034116;
    }

    public static final class integer {
        public static final int default_title_indicator_footer_indicator_style = 2131361792;
    }

    public static final class layout {
        public static final int ad_view = 2130903040;
        public static final int comment_cell = 2130903041;
        public static final int comment_dialog = 2130903042;
        public static final int info = 2130903043;
        public static final int login = 2130903044;
        public static final int login_cell = 2130903045;
        public static final int main = 2130903046;
        public static final int photo_detail = 2130903047;
        public static final int photo_detail_actions = 2130903048;
        public static final int photo_detail_comments = 2130903049;
        public static final int photo_detail_info = 2130903050;
        public static final int photo_detail_infos = 2130903051;
        public static final int photo_detail_large = 2130903052;
        public static final int photo_info_list_cell = 2130903053;
        public static final int photo_list = 2130903054;
        public static final int photo_list_cell = 2130903055;
        public static final int pull_to_refresh_header = 2130903056;
        public static final int tabs_bg = 2130903057;
        public static final int upload = 2130903058;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class string {
        public static final int app_name = 2131099653;
        public static final int hello = 2131099652;
        public static final int login = 2131099654;
        public static final int pull_to_refresh_pull_label = 2131099648;
        public static final int pull_to_refresh_refreshing_label = 2131099650;
        public static final int pull_to_refresh_release_label = 2131099649;
        public static final int pull_to_refresh_tap_label = 2131099651;
    }

    public static final class style {
        public static final int Button = 2131427332;
        public static final int CommentDialog = 2131427333;
        public static final int Default = 2131427334;
        public static final int Theme_PageIndicatorDefaults = 2131427328;
        public static final int Widget_CirclePageIndicator = 2131427329;
        public static final int Widget_MyTitlepageIndicator = 2131427331;
        public static final int Widget_TitlePageIndicator = 2131427330;
    }

    public static final class styleable {
        public static final int[] CirclePageIndicator = {com.belsanix.fivehundredpx.R.attr.centered, com.belsanix.fivehundredpx.R.attr.fillColor, com.belsanix.fivehundredpx.R.attr.radius, com.belsanix.fivehundredpx.R.attr.snap, com.belsanix.fivehundredpx.R.attr.strokeColor, com.belsanix.fivehundredpx.R.attr.strokeWidth};
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_radius = 2;
        public static final int CirclePageIndicator_snap = 3;
        public static final int CirclePageIndicator_strokeColor = 4;
        public static final int CirclePageIndicator_strokeWidth = 5;
        public static final int[] PullToRefresh = {com.belsanix.fivehundredpx.R.attr.adapterViewBackground, com.belsanix.fivehundredpx.R.attr.headerBackground, com.belsanix.fivehundredpx.R.attr.headerTextColor, com.belsanix.fivehundredpx.R.attr.mode};
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode = 3;
        public static final int[] TitlePageIndicator = {com.belsanix.fivehundredpx.R.attr.clipPadding, com.belsanix.fivehundredpx.R.attr.footerColor, com.belsanix.fivehundredpx.R.attr.footerLineHeight, com.belsanix.fivehundredpx.R.attr.footerIndicatorStyle, com.belsanix.fivehundredpx.R.attr.footerIndicatorHeight, com.belsanix.fivehundredpx.R.attr.footerIndicatorUnderlinePadding, com.belsanix.fivehundredpx.R.attr.footerPadding, com.belsanix.fivehundredpx.R.attr.selectedColor, com.belsanix.fivehundredpx.R.attr.selectedBold, com.belsanix.fivehundredpx.R.attr.textColor, com.belsanix.fivehundredpx.R.attr.textSize, com.belsanix.fivehundredpx.R.attr.titlePadding};
        public static final int TitlePageIndicator_clipPadding = 0;
        public static final int TitlePageIndicator_footerColor = 1;
        public static final int TitlePageIndicator_footerIndicatorHeight = 4;
        public static final int TitlePageIndicator_footerIndicatorStyle = 3;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
        public static final int TitlePageIndicator_footerLineHeight = 2;
        public static final int TitlePageIndicator_footerPadding = 6;
        public static final int TitlePageIndicator_selectedBold = 8;
        public static final int TitlePageIndicator_selectedColor = 7;
        public static final int TitlePageIndicator_textColor = 9;
        public static final int TitlePageIndicator_textSize = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int[] ViewPagerIndicator = {com.belsanix.fivehundredpx.R.attr.circlePageIndicatorStyle, com.belsanix.fivehundredpx.R.attr.titlePageIndicatorStyle};
        public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
    }

    public static final class xml {
        public static final int preference = 2130968576;
    }
}
