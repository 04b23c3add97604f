package com.jakewharton.android.viewpagerindicator;

public final class R {
    public static final class attr {
        public static final int adapterViewBackground=0x7f010000;
        public static final int headerBackground=0x7f010001;
        public static final int headerTextColor=0x7f010002;
        public static final int mode=0x7f010003;
        public static final int circlePageIndicatorStyle=0x7f010004;
        public static final int titlePageIndicatorStyle=0x7f010005;
        public static final int centered=0x7f010006;
        public static final int fillColor=0x7f010007;
        public static final int radius=0x7f010008;
        public static final int snap=0x7f010009;
        public static final int strokeColor=0x7f01000a;
        public static final int strokeWidth=0x7f01000b;
        public static final int clipPadding=0x7f01000c;
        public static final int footerColor=0x7f01000d;
        public static final int footerLineHeight=0x7f01000e;
        public static final int footerIndicatorStyle=0x7f01000f;
        public static final int footerIndicatorHeight=0x7f010010;
        public static final int footerIndicatorUnderlinePadding=0x7f010011;
        public static final int footerPadding=0x7f010012;
        public static final int selectedColor=0x7f010013;
        public static final int selectedBold=0x7f010014;
        public static final int textColor=0x7f010015;
        public static final int textSize=0x7f010016;
        public static final int titlePadding=0x7f010017;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f070000;
        public static final int default_circle_indicator_snap=0x7f070001;
        public static final int default_title_indicator_selected_bold=0x7f070002;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f080000;
        public static final int default_circle_indicator_stroke_color=0x7f080001;
        public static final int default_title_indicator_footer_color=0x7f080002;
        public static final int default_title_indicator_selected_color=0x7f080003;
        public static final int default_title_indicator_text_color=0x7f080004;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f090000;
        public static final int default_circle_indicator_stroke_width=0x7f090001;
        public static final int default_title_indicator_clip_padding=0x7f090002;
        public static final int default_title_indicator_footer_line_height=0x7f090003;
        public static final int default_title_indicator_footer_indicator_height=0x7f090004;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f090005;
        public static final int default_title_indicator_footer_padding=0x7f090006;
        public static final int default_title_indicator_text_size=0x7f090007;
        public static final int default_title_indicator_title_padding=0x7f090008;
    }
    public static final class drawable {
        public static final int act_comment=0x7f020000;
        public static final int act_comment_dis=0x7f020001;
        public static final int act_comment_done=0x7f020002;
        public static final int act_comment_pressed=0x7f020003;
        public static final int act_dislike=0x7f020004;
        public static final int act_dislike_dis=0x7f020005;
        public static final int act_dislike_done=0x7f020006;
        public static final int act_dislike_pressed=0x7f020007;
        public static final int act_favorite=0x7f020008;
        public static final int act_favorite_dis=0x7f020009;
        public static final int act_favorite_done=0x7f02000a;
        public static final int act_favorite_pressed=0x7f02000b;
        public static final int act_like=0x7f02000c;
        public static final int act_like_dis=0x7f02000d;
        public static final int act_like_done=0x7f02000e;
        public static final int act_like_pressed=0x7f02000f;
        public static final int act_photo=0x7f020010;
        public static final int act_photo_pressed=0x7f020011;
        public static final int act_share=0x7f020012;
        public static final int act_share_pressed=0x7f020013;
        public static final int authorize=0x7f020014;
        public static final int avatar_def=0x7f020015;
        public static final int btn_active=0x7f020016;
        public static final int btn_comment=0x7f020017;
        public static final int btn_custom=0x7f020018;
        public static final int btn_disabled=0x7f020019;
        public static final int btn_dislike=0x7f02001a;
        public static final int btn_enabled=0x7f02001b;
        public static final int btn_favorite=0x7f02001c;
        public static final int btn_like=0x7f02001d;
        public static final int btn_photo=0x7f02001e;
        public static final int btn_share=0x7f02001f;
        public static final int hourglass=0x7f020020;
        public static final int icon=0x7f020021;
        public static final int info_icon=0x7f020022;
        public static final int like_dis=0x7f020023;
        public static final int like_en=0x7f020024;
        public static final int pulltorefresh_down_arrow=0x7f020025;
        public static final int pulltorefresh_up_arrow=0x7f020026;
        public static final int settings_icon=0x7f020027;
    }
    public static final class id {
        public static final int Layout01=0x7f050024;
        public static final int action_bar=0x7f050018;
        public static final int adView=0x7f050008;
        public static final int author_avatar=0x7f05002a;
        public static final int author_name=0x7f05002b;
        public static final int back_button=0x7f050019;
        public static final int both=0x7f050002;
        public static final int comment_avatar=0x7f050009;
        public static final int comment_body=0x7f05000a;
        public static final int comment_button=0x7f05001c;
        public static final int comment_post=0x7f05000c;
        public static final int comment_text=0x7f05000b;
        public static final int dislike_button=0x7f05001b;
        public static final int empty_image=0x7f050027;
        public static final int favorite_button=0x7f05001d;
        public static final int gridview=0x7f050003;
        public static final int indicator=0x7f050014;
        public static final int info=0x7f050033;
        public static final int info_follow_500px=0x7f05000d;
        public static final int info_follow_twitter=0x7f05000e;
        public static final int info_launch_site=0x7f05000f;
        public static final int like_button=0x7f05001a;
        public static final int list=0x7f050026;
        public static final int login_cell_button=0x7f050013;
        public static final int none=0x7f050005;
        public static final int photo=0x7f050029;
        public static final int photo_comment_list=0x7f05001f;
        public static final int photo_info=0x7f050021;
        public static final int photo_info_frame=0x7f050020;
        public static final int photo_info_layout=0x7f050022;
        public static final int photo_info_list=0x7f050023;
        public static final int photo_info_list_cell_text=0x7f050025;
        public static final int photo_large=0x7f050017;
        public static final int photo_name=0x7f050028;
        public static final int photo_name_input=0x7f050031;
        public static final int photo_tabs=0x7f050016;
        public static final int viewpager=0x7f050015;
        public static final int proceed_button=0x7f050012;
        public static final int pullDownFromTop=0x7f050000;
        public static final int pullUpFromBottom=0x7f050001;
        public static final int pull_to_refresh_image=0x7f05002e;
        public static final int pull_to_refresh_progress=0x7f05002d;
        public static final int pull_to_refresh_text=0x7f05002c;
        public static final int tabsLayout=0x7f05002f;
        public static final int tabsText=0x7f050030;
        public static final int settings=0x7f050034;
        public static final int share_button=0x7f05001e;
        public static final int redirect_image=0x7f050010;
        public static final int redirect_text=0x7f050011;
        public static final int triangle=0x7f050006;
        public static final int underline=0x7f050007;
        public static final int webview=0x7f050004;
        public static final int photo_description_input=0x7f050032;
    }
    public static final class integer {
        public static final int default_title_indicator_footer_indicator_style=0x7f0a0000;
    }
    public static final class layout {
        public static final int ad_view=0x7f030000;
        public static final int comment_cell=0x7f030001;
        public static final int comment_dialog=0x7f030002;
        public static final int info=0x7f030003;
        public static final int login=0x7f030004;
        public static final int login_cell=0x7f030005;
        public static final int main=0x7f030006;
        public static final int photo_detail=0x7f030007;
        public static final int photo_detail_actions=0x7f030008;
        public static final int photo_detail_comments=0x7f030009;
        public static final int photo_detail_info=0x7f03000a;
        public static final int photo_detail_infos=0x7f03000b;
        public static final int photo_detail_large=0x7f03000c;
        public static final int photo_info_list_cell=0x7f03000d;
        public static final int photo_list=0x7f03000e;
        public static final int photo_list_cell=0x7f03000f;
        public static final int pull_to_refresh_header=0x7f030010;
        public static final int tabs_bg=0x7f030011;
        public static final int upload=0x7f030012;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int pull_to_refresh_pull_label=0x7f060000;
        public static final int pull_to_refresh_release_label=0x7f060001;
        public static final int pull_to_refresh_refreshing_label=0x7f060002;
        public static final int pull_to_refresh_tap_label=0x7f060003;
        public static final int app_name=0x7f060005;
        public static final int hello=0x7f060004;
        public static final int login=0x7f060006;
    }
    public static final class style {
        public static final int Theme_PageIndicatorDefaults=0x7f0b0000;
        public static final int Widget_CirclePageIndicator=0x7f0b0001;
        public static final int Widget_TitlePageIndicator=0x7f0b0002;
        public static final int Widget_MyTitlepageIndicator=0x7f0b0003;
        public static final int Button=0x7f0b0004;
        public static final int Default=0x7f0b0006;
        public static final int CommentDialog=0x7f0b0005;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode = 3;
        public static final int[] TitlePageIndicator = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int TitlePageIndicator_clipPadding = 0;
        public static final int TitlePageIndicator_footerColor = 1;
        public static final int TitlePageIndicator_footerIndicatorHeight = 4;
        public static final int TitlePageIndicator_footerIndicatorStyle = 3;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
        public static final int TitlePageIndicator_footerLineHeight = 2;
        public static final int TitlePageIndicator_footerPadding = 6;
        public static final int TitlePageIndicator_selectedColor = 7;
        public static final int TitlePageIndicator_selectedBold = 8;
        public static final int TitlePageIndicator_textColor = 9;
        public static final int TitlePageIndicator_textSize = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int[] ViewPagerIndicator = {
            0x7f010004, 0x7f010005
        };
        public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
        public static final int[] CirclePageIndicator = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b
        };
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_radius = 2;
        public static final int CirclePageIndicator_snap = 3;
        public static final int CirclePageIndicator_strokeColor = 4;
        public static final int CirclePageIndicator_strokeWidth = 5;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
