package com.sdk.android.lcong;

public final class R
{
   // starts: string ID
   public static final class string
   {
      public static final int edit_payload_title        = 0x7F060016;
      public static final int select_item               = 0x7F060014;
      public static final int learn_more                = 0x7F060011;
      public static final int items_for_sale            = 0x7F060019;
      public static final int items_you_own             = 0x7F06001A;
      public static final int msg_subscribe             = 0x7F060035;
      public static final int subscription_yearly        = 0x7F06001F;
      public static final int subscription_monthly       = 0x7F06001E;
      public static final int potions                   = 0x7F06001D;
      public static final int two_handed_sword          = 0x7F06001C;
      public static final int words                     = 0x7F060005;
      public static final int chat                      = 0x7F060006;
      public static final int speak                     = 0x7F060007;
      public static final int home_mode                 = 0x7F060008;
      public static final int btn_close                 = 0x7F060037;
      public static final int buy                       = 0x7F060013;
      public static final int help_url                  = 0x7F060012;
      public static final int billing_not_supported_message = 0x7F06000B;
      public static final int billing_not_supported_title = 0x7F06000A;
      public static final int cannot_connect_message    = 0x7F06000F;
      public static final int cannot_connect_title      = 0x7F06000E;
      public static final int restoring_transactions    = 0x7F060010;
      public static final int subscriptions_not_supported_message = 0x7F06000D;
      public static final int subscriptions_not_supported_title = 0x7F06000C;
      public static final int edit_payload_accept       = 0x7F060017;
      public static final int edit_payload              = 0x7F060015;
      public static final int btn_cancel_subscription   = 0x7F060039;
      public static final int btn_subscribe             = 0x7F060036;
      public static final int keyPushEvent              = 0x7F060028;
      public static final int keyPushChat               = 0x7F060029;
      public static final int keyDownloadAutomatically  = 0x7F06002E;
      public static final int edit_subscriptions        = 0x7F060024;
      public static final int android_test_item_unavailable = 0x7F060022;
      public static final int android_test_purchased    = 0x7F060021;
      public static final int cache_clear_now           = 0x7F060031;
      public static final int download                  = 0x7F060004;
      public static final int editUserProfile           = 0x7F060026;
      public static final int keyPushNewArticle         = 0x7F060027;
      public static final int cache_settings            = 0x7F060030;
      public static final int keyCacheClearFinishing    = 0x7F060034;

      public static final int app_name                  = 0x7F060000;
      public static final int app_name0                 = 0x7F06002A;
      public static final int hello                     = 0x7F060001;

      public static final int android_test_canceled     = 0x7F060020;
      public static final int android_test_refunded     = 0x7F060023;
      public static final int btn_buy                   = 0x7F060038;
      public static final int cache_clear_finishing     = 0x7F060032;
      public static final int download_automatically    = 0x7F06002C;
      public static final int download_only_wifi        = 0x7F06002D;
      public static final int download_settings         = 0x7F06002B;
      public static final int edit_payload_clear        = 0x7F060018;
      public static final int home_title                = 0x7F060002;
      public static final int keyCacheClearNow          = 0x7F060033;
      public static final int keyDownloadOnlyWifi       = 0x7F06002F;
      public static final int keyEditUserProfile        = 0x7F060025;
      public static final int monthly_price             = 0x7F06003A;
      public static final int recent_transactions       = 0x7F06001B;
      public static final int share                     = 0x7F060003;
      public static final int welcome                   = 0x7F060009;
   }
   // ends: string ID

   // starts: style ID
   public static final class style
   {
      public static final int FT_ListenCount            = 0x7F070009;
      public static final int FT_ReleaseDate            = 0x7F07000A;

      public static final int Common_Font_Style             = 0x7F070002;

      // Card
      public static final int FT_card_text                  = 0x7F070016;
      public static final int FT_card_word                  = 0x7F070017;

      public static final int FT_AppName                    = 0x7F070005;

      public static final int FT_ListTitle                  = 0x7F07000E;
      public static final int FT_PlayerTitle                = 0x7F07000D;
      public static final int FT_ScriptA                    = 0x7F07000B;
      public static final int FT_ScriptB                    = 0x7F07000C;
      public static final int FT_SelItem                    = 0x7F070008;
      public static final int FT_TimeText                   = 0x7F07000F;
      public static final int Font_DetailSectionTitle       = 0x7F070007;
      public static final int Font_DetailText               = 0x7F070010;
      public static final int Font_Keyword_Num_10_67        = 0x7F070004;
      public static final int Font_ListSegment              = 0x7F070011;
      public static final int Font_ListSegment2             = 0x7F070012;
      public static final int Font_MoreMenu                 = 0x7F070013;
      public static final int Font_NaviBar                  = 0x7F070006;
      public static final int detail_btn_style              = 0x7F070014;
      public static final int list_new_style                = 0x7F070015;

      // Theme
      public static final int AppBaseTheme                  = 0x7F070000;
      public static final int AppTheme                      = 0x7F070001;
      public static final int CongTheme                     = 0x7F07001A;
      public static final int Splash                        = 0x7F070003;
      public static final int Theme_DialogFullScreen        = 0x7F070018;
      public static final int Theme_Transparent             = 0x7F070019;

   }
   // ends: style ID

   // starts: drawable ID
   public static final class drawable
   {
      public static final int icon_calendar             = 0x7F020050;
      public static final int icon_home                 = 0x7F020051;
      public static final int icon_profile              = 0x7F020052;
      public static final int icon_settings             = 0x7F020053;

      public static final int btn_gnb_bg                = 0x7F020008;

      public static final int ic_launcher               = 0x7F020047;

      public static final int icon_background_color_nor = 0x7F020106;
      public static final int icon_background_color_pressed = 0x7F020105;

      public static final int addicon_normal            = 0x7F020000;
      public static final int addicon_pressed           = 0x7F020001;
      public static final int afterbtn                  = 0x7F020002;
      public static final int afterbtn_disable          = 0x7F020003;
      public static final int beforebtn                 = 0x7F020004;
      public static final int beforebtn_disable         = 0x7F020005;
      public static final int bg_balloon                = 0x7F020006;
      public static final int bg_divider                = 0x7F020007;
      public static final int button                    = 0x7F020009;
      public static final int button_on                 = 0x7F02000A;
      public static final int cardbtn                   = 0x7F02000B;
      public static final int cell_divider              = 0x7F02000C;
      public static final int cell_highlight_bg         = 0x7F02000D;
      public static final int cell_normal_bg            = 0x7F02000E;
      public static final int chatsetting_normal        = 0x7F02000F;
      public static final int chatsetting_pressed       = 0x7F020010;
      public static final int detailbtn1_normal         = 0x7F020011;
      public static final int detailbtn1_pressed        = 0x7F020012;
      public static final int detailbtn2_normal         = 0x7F020013;
      public static final int detailbtn2_pressed        = 0x7F020014;
      public static final int detailbtn3_normal         = 0x7F020015;
      public static final int detailbtn3_pressed        = 0x7F020016;
      public static final int detailbtn4_normal         = 0x7F020017;
      public static final int detailbtn4_pressed        = 0x7F020018;
      public static final int detailbtnbookmark_normal  = 0x7F020019;
      public static final int detailbtnbookmark_pressed = 0x7F02001A;
      public static final int detailbtnspeak_normal     = 0x7F02001B;
      public static final int detailbtnspeak_pressed    = 0x7F02001C;
      public static final int detailbtnword_normal      = 0x7F02001D;
      public static final int detailbtnword_pressed     = 0x7F02001E;
      public static final int detailbtnwrite_normal     = 0x7F02001F;
      public static final int detailbtnwrite_pressed    = 0x7F020020;
      public static final int detailmenu1_normal        = 0x7F020021;
      public static final int detailmenu1_pressed       = 0x7F020022;
      public static final int detailmenu2_normal        = 0x7F020023;
      public static final int detailmenu2_pressed       = 0x7F020024;
      public static final int detailmenu3_normal        = 0x7F020025;
      public static final int detailmenu3_pressed       = 0x7F020026;
      public static final int detailmenu4_normal        = 0x7F020027;
      public static final int detailmenu4_pressed       = 0x7F020028;
      public static final int detailmenu_bg             = 0x7F020029;
      public static final int detailmenu_divider        = 0x7F02002A;
      public static final int detailplay_btn            = 0x7F02002B;
      public static final int detailtab_title1          = 0x7F02002C;
      public static final int detailtab_title2          = 0x7F02002D;
      public static final int detailtitle_bg            = 0x7F02002E;
      public static final int downloadbtn_normal        = 0x7F02002F;
      public static final int downloadbtn_pressed       = 0x7F020030;
      public static final int frame                     = 0x7F020031;
      public static final int gnb_bg                    = 0x7F020032;
      public static final int gnb_divider               = 0x7F020033;
      public static final int gnb_uppershadow           = 0x7F020034;
      public static final int gnbbg_highlight           = 0x7F020035;
      public static final int gnbbtn1_highlight         = 0x7F020036;
      public static final int gnbbtn1_normal            = 0x7F020037;
      public static final int gnbbtn1_pressed           = 0x7F020038;
      public static final int gnbbtn2_highlight         = 0x7F020039;
      public static final int gnbbtn2_normal            = 0x7F02003A;
      public static final int gnbbtn2_pressed           = 0x7F02003B;
      public static final int gnbbtn3_highlight         = 0x7F02003C;
      public static final int gnbbtn3_normal            = 0x7F02003D;
      public static final int gnbbtn3_pressed           = 0x7F02003E;
      public static final int gnbbtn4_highlight         = 0x7F02003F;
      public static final int gnbbtn4_normal            = 0x7F020040;
      public static final int gnbbtn4_pressed           = 0x7F020041;
      public static final int hamburgerbtn_normal       = 0x7F020042;
      public static final int hamburgerbtn_pressed      = 0x7F020043;
      public static final int homesegment_divider       = 0x7F020044;
      public static final int homesegmentbg_normal      = 0x7F020045;
      public static final int homesegmentbg_pressed     = 0x7F020046;
      public static final int ic_launcher_1             = 0x7F020048;
      public static final int ic_launcher_2             = 0x7F020049;
      public static final int icon1_highlight           = 0x7F02004A;
      public static final int icon1_normal              = 0x7F02004B;
      public static final int icon2_highlight           = 0x7F02004C;
      public static final int icon2_normal              = 0x7F02004D;
      public static final int icon3_highlight           = 0x7F02004E;
      public static final int icon3_normal              = 0x7F02004F;
      public static final int likeicon                  = 0x7F020054;
      public static final int listbtn                   = 0x7F020055;
      public static final int listcell_bg_normal        = 0x7F020056;
      public static final int listcell_bg_pressed       = 0x7F020057;
      public static final int listenbtn_normal          = 0x7F020058;
      public static final int listenbtn_pressed         = 0x7F020059;
      public static final int listicon1                 = 0x7F02005A;
      public static final int listicon2                 = 0x7F02005B;
      public static final int listicon3                 = 0x7F02005C;
      public static final int listicon4                 = 0x7F02005D;
      public static final int listicon5                 = 0x7F02005E;
      public static final int listicon6                 = 0x7F02005F;
      public static final int loadingbar                = 0x7F020060;
      public static final int loadingbar_bg             = 0x7F020061;
      public static final int mainimg_bg                = 0x7F020062;
      public static final int mainimgfix_bg             = 0x7F020063;
      public static final int mainimgnavi_off           = 0x7F020064;
      public static final int mainimgnavi_on            = 0x7F020065;
      public static final int mainimgscroll_bg          = 0x7F020066;
      public static final int menu_background           = 0x7F020067;
      public static final int middlebtn_bg_normal       = 0x7F020068;
      public static final int middlebtn_bg_pressed      = 0x7F020069;
      public static final int more_bg                   = 0x7F02006A;
      public static final int moredivider_hori          = 0x7F02006B;
      public static final int moredivider_verti         = 0x7F02006C;
      public static final int my_chatitem_bg            = 0x7F02006D;
      public static final int mycongbtn1_normal         = 0x7F02006E;
      public static final int mycongbtn1_pressed        = 0x7F02006F;
      public static final int mycongbtn2_normal         = 0x7F020070;
      public static final int mycongbtn2_pressed        = 0x7F020071;
      public static final int mycongbtn3_normal         = 0x7F020072;
      public static final int mycongbtn3_pressed        = 0x7F020073;
      public static final int mycongbtn4_normal         = 0x7F020074;
      public static final int mycongbtn4_pressed        = 0x7F020075;
      public static final int mycongbtn5_normal         = 0x7F020076;
      public static final int mycongbtn5_pressed        = 0x7F020077;
      public static final int mycongbtn6_normal         = 0x7F020078;
      public static final int mycongbtn6_pressed        = 0x7F020079;
      public static final int mycongbtn7_normal         = 0x7F02007A;
      public static final int mycongbtn7_pressed        = 0x7F02007B;
      public static final int mycongsegmentbg_normal    = 0x7F02007C;
      public static final int mycongsegmentbg_pressed   = 0x7F02007D;
      public static final int mycongselectbg_pressed    = 0x7F02007E;
      public static final int mycongtimelinebg          = 0x7F02007F;
      public static final int myvoicebtn_normal         = 0x7F020080;
      public static final int myvoicebtn_pressed        = 0x7F020081;
      public static final int navibar                   = 0x7F020082;
      public static final int navibar_bg                = 0x7F020083;
      public static final int navigation_bg             = 0x7F020084;
      public static final int navigation_bg_1           = 0x7F020085;
      public static final int navihandle                = 0x7F020086;
      public static final int news_bg                   = 0x7F020087;
      public static final int noimage                   = 0x7F020088;
      public static final int noimage1                  = 0x7F020089;
      public static final int pause                     = 0x7F02008A;
      public static final int pausebtn                  = 0x7F02008B;
      public static final int playbtn                   = 0x7F02008C;
      public static final int playbtn_normal            = 0x7F02008D;
      public static final int playbtn_pressed           = 0x7F02008E;
      public static final int playerbg                  = 0x7F02008F;
      public static final int recordbtn_normal          = 0x7F020090;
      public static final int recordbtn_record          = 0x7F020091;
      public static final int recordbtn_stop            = 0x7F020092;
      public static final int recordnavi_bg             = 0x7F020093;
      public static final int recordsign_off            = 0x7F020094;
      public static final int recordsign_on             = 0x7F020095;
      public static final int removeicon_normal         = 0x7F020096;
      public static final int removeicon_pressed        = 0x7F020097;
      public static final int script_normal             = 0x7F020098;
      public static final int script_pressed            = 0x7F020099;
      public static final int scriptbtn1_bar            = 0x7F02009A;
      public static final int scriptbtn1_highlight      = 0x7F02009B;
      public static final int scriptbtn1_noraml         = 0x7F02009C;
      public static final int scriptbtn1_normal         = 0x7F02009D;
      public static final int scriptbtn1_pressed        = 0x7F02009E;
      public static final int scriptbtn2_bar            = 0x7F02009F;
      public static final int scriptbtn2_highlight      = 0x7F0200A0;
      public static final int scriptbtn2_noraml         = 0x7F0200A1;
      public static final int scriptbtn2_normal         = 0x7F0200A2;
      public static final int scriptbtn2_pressed        = 0x7F0200A3;
      public static final int scriptbtn3_bar            = 0x7F0200A4;
      public static final int scriptbtn3_highlight      = 0x7F0200A5;
      public static final int scriptbtn3_noraml         = 0x7F0200A6;
      public static final int scriptbtn3_normal         = 0x7F0200A7;
      public static final int scriptbtn3_pressed        = 0x7F0200A8;
      public static final int scriptbtn4_bar            = 0x7F0200A9;
      public static final int scriptbtn4_highlight      = 0x7F0200AA;
      public static final int scriptbtn4_noraml         = 0x7F0200AB;
      public static final int scriptbtn4_normal         = 0x7F0200AC;
      public static final int scriptbtn4_pressed        = 0x7F0200AD;
      public static final int scriptbtn_bar             = 0x7F0200AE;
      public static final int scriptbtn_bg              = 0x7F0200AF;
      public static final int scriptbtn_normal          = 0x7F0200B0;
      public static final int scriptbtn_pressed         = 0x7F0200B1;
      public static final int search_icon               = 0x7F0200B2;
      public static final int searchicon_normal         = 0x7F0200B3;
      public static final int searchicon_pressed        = 0x7F0200B4;
      public static final int sel_add_word_btn          = 0x7F0200B5;
      public static final int sel_btn_bg_speak          = 0x7F0200B6;
      public static final int sel_btn_chat_setting      = 0x7F0200B7;
      public static final int sel_btn_detail01          = 0x7F0200B8;
      public static final int sel_btn_detail02          = 0x7F0200B9;
      public static final int sel_btn_detail03          = 0x7F0200BA;
      public static final int sel_btn_detail04          = 0x7F0200BB;
      public static final int sel_btn_gnb01             = 0x7F0200BC;
      public static final int sel_btn_gnb02             = 0x7F0200BD;
      public static final int sel_btn_gnb03             = 0x7F0200BE;
      public static final int sel_btn_gnb04             = 0x7F0200BF;
      public static final int sel_btn_hamburger         = 0x7F0200C0;
      public static final int sel_btn_i_detail01        = 0x7F0200C1;
      public static final int sel_btn_i_detail02        = 0x7F0200C2;
      public static final int sel_btn_i_detail02_spk    = 0x7F0200C3;
      public static final int sel_btn_i_detail03        = 0x7F0200C4;
      public static final int sel_btn_i_detail04        = 0x7F0200C5;
      public static final int sel_btn_script01          = 0x7F0200C6;
      public static final int sel_btn_script02          = 0x7F0200C7;
      public static final int sel_btn_script03          = 0x7F0200C8;
      public static final int sel_btn_script04          = 0x7F0200C9;
      public static final int sel_btn_script_popup      = 0x7F0200CA;
      public static final int sel_btn_send              = 0x7F0200CB;
      public static final int sel_btn_spk_bg            = 0x7F0200CC;
      public static final int sel_btn_tts               = 0x7F0200CD;
      public static final int sel_home_segment          = 0x7F0200CE;
      public static final int sel_icon1                 = 0x7F0200CF;
      public static final int sel_icon2                 = 0x7F0200D0;
      public static final int sel_icon3                 = 0x7F0200D1;
      public static final int sel_list_cell             = 0x7F0200D2;
      public static final int sel_my_segment            = 0x7F0200D3;
      public static final int sel_mycong_segment        = 0x7F0200D4;
      public static final int sel_remove_word_btn       = 0x7F0200D5;
      public static final int sel_spk_playall           = 0x7F0200D6;
      public static final int sel_spk_record            = 0x7F0200D7;
      public static final int sel_spk_replay            = 0x7F0200D8;
      public static final int sel_spk_spk               = 0x7F0200D9;
      public static final int sel_text_detail           = 0x7F0200DA;
      public static final int send_off                  = 0x7F0200DB;
      public static final int send_on                   = 0x7F0200DC;
      public static final int sentence_bg               = 0x7F0200DD;
      public static final int shadow                    = 0x7F0200DE;
      public static final int shape_bg_covercard        = 0x7F0200DF;
      public static final int shape_bg_homecard         = 0x7F0200E0;
      public static final int shape_bg_homecard2        = 0x7F0200E1;
      public static final int shape_button_bg           = 0x7F0200E2;
      public static final int shape_photo_frame_bg      = 0x7F0200E3;
      public static final int shape_wordcard_bg         = 0x7F0200E4;
      public static final int shareicon                 = 0x7F0200E5;
      public static final int smallbtn_bg_normal        = 0x7F0200E6;
      public static final int smallbtn_bg_pressed       = 0x7F0200E7;
      public static final int speakbtn_bg_normal        = 0x7F0200E8;
      public static final int speakbtn_bg_normal1       = 0x7F0200E9;
      public static final int speakbtn_bg_pressed       = 0x7F0200EA;
      public static final int speakbtn_bg_pressed1      = 0x7F0200EB;
      public static final int speakbtn_normal           = 0x7F0200EC;
      public static final int speakbtn_pressed          = 0x7F0200ED;
      public static final int speaking_bg               = 0x7F0200EE;
      public static final int speaking_divider          = 0x7F0200EF;
      public static final int splash                    = 0x7F0200F0;
      public static final int standardbtn_play          = 0x7F0200F1;
      public static final int standardbtn_stop          = 0x7F0200F2;
      public static final int standardnavi              = 0x7F0200F3;
      public static final int stop                      = 0x7F0200F4;
      public static final int stopbtn_normal            = 0x7F0200F5;
      public static final int thumb_main                = 0x7F0200F6;
      public static final int title_bar_menu            = 0x7F0200F7;
      public static final int title_bar_menu_on         = 0x7F0200F8;
      public static final int title_bg                  = 0x7F0200F9;
      public static final int titlebox                  = 0x7F0200FA;
      public static final int titleguide                = 0x7F0200FB;
      public static final int ttsbtn_normal             = 0x7F0200FC;
      public static final int ttsbtn_pressed            = 0x7F0200FD;
      public static final int word_bg                   = 0x7F0200FE;
      public static final int word_bg_1                 = 0x7F0200FF;
      public static final int writing_bg                = 0x7F020100;
      public static final int writingbtn                = 0x7F020101;
      public static final int yoursbtn_normal           = 0x7F020102;
      public static final int yoursbtn_play             = 0x7F020103;
      public static final int yoursnavi                 = 0x7F020104;
   }
   // ends: drawable ID

   // starts: id ID
   public static final class id
   {

      public static final int mainFragment             =0x7f090000;
      public static final int searchBoxPanel           =0x7f090001;
      public static final int searchText               =0x7f090002;
      public static final int goSearchButton           =0x7f090003;
      public static final int suggestListView          =0x7f090004;
      public static final int readerScriptPanel        =0x7f090005;
      public static final int articleDetailMain        =0x7f090006;
      public static final int articleBanner            =0x7f090007;
      public static final int relativeLayout1          =0x7f090008;
      public static final int thumbImage               =0x7f090009;
      public static final int title                    =0x7f09000a;
      public static final int listenCount              =0x7f09000b;
      public static final int talkCount                =0x7f09000c;
      public static final int runningTime              =0x7f09000d;
      public static final int releaseDate              =0x7f09000e;
      public static final int sentence                 =0x7f09000f;
      public static final int shareButton              =0x7f090010;
      public static final int navigationBar            =0x7f090011;
      public static final int slideMenuButton= 0x7f090012;
      public static final int searchButton             =0x7f090013;
      public static final int modeButton               =0x7f090014;
      public static final int bookmarkButton           =0x7f090015;
      public static final int category                 =0x7f090016;
      public static final int date                     =0x7f090018;
      public static final int essayTitle               =0x7f090019;
      public static final int todayWord                =0x7f09001a;
      public static final int coverTileImageView       =0x7f09001b;
      public static final int tileTitleText            =0x7f09001c;
      public static final int suggestText              =0x7f09001d;
      public static final int chatTitle                =0x7f09001e;
      public static final int speakButton              =0x7f090020;
      public static final int setupButton              =0x7f09001f;
      public static final int showTextButton           =0x7f090021;
      public static final int chatInput                =0x7f090026;
      public static final int sendButton               =0x7f090027;
      public static final int suggestButton            =0x7f090025;
      public static final int messageListView          =0x7f090023;
      public static final int talker                   =0x7f090028;
      public static final int messageView              =0x7f090022;
      public static final int messageInputLayout       =0x7f090024;
      public static final int contentListView          =0x7f09002c;
      public static final int timestamp                =0x7f090029;
      public static final int yourTalk                 =0x7f09002a;
      public static final int dateTime                 =0x7f09002b;
      public static final int playerBody               =0x7f090073;
      public static final int captionTypeTab           =0x7f09006d;
      public static final int titleImageView           =0x7f09006c;
      public static final int cardTitle                =0x7f090068;
      public static final int cardImage                =0x7f090069;
      public static final int cardSetTitle             =0x7f09006a;
      public static final int readingScriptListView    =0x7f09006b;
      public static final int mySubTabBody= 0x7f090064;
      public static final int englishWord              =0x7f090065;
      public static final int meaning                  =0x7f090066;
      public static final int wordListView             =0x7f090067;
      public static final int webScriptPanel           =0x7f090082;
      public static final int captionPanel             =0x7f090083;
      public static final int captionListLayout        =0x7f090084;
      public static final int sortingPanel             =0x7f090085;
      public static final int subButton1               =0x7f090086;
      public static final int subNew1                  =0x7f090087;
      public static final int subButton2               =0x7f090088;
      public static final int subNew2                  =0x7f090089;
      public static final int subButton3               =0x7f09008a;
      public static final int subNew3                  =0x7f09008b;
      public static final int subButton4               =0x7f09008c;
      public static final int subNew4                  =0x7f09008d;
      public static final int newsClipView             =0x7f090076;
      public static final int path                     =0x7f090074;
      public static final int radio0                   =0x7f090094;
      public static final int cardScrollView           =0x7f090033;
      public static final int capButton1               =0x7f09006f;
      public static final int capButton2               =0x7f090070;
      public static final int capButton3               =0x7f090071;
      public static final int capButton4               =0x7f090072;
      public static final int playButton               =0x7f09004a;
      public static final int titleText                =0x7f09004b;
      public static final int downloadTile             =0x7f09002d;

      public static final int naviLayout               =0x7f09007d;
      public static final int naviHandle               =0x7f090080;
      public static final int scriptListView           =0x7f090081;

      public static final int keywords                 =0x7f090053;
      public static final int lectureButton            =0x7f090050;
      public static final int summaryText              =0x7f090052;

      public static final int imageView1               =0x7f09004d;
      public static final int helpMeCell               =0x7f09003c;
      public static final int addToMyWord              =0x7f0900ae;
      public static final int stop                     =0x7f09007a;
      public static final int videoViewLayout          =0x7f090075;
      public static final int titleSummary             =0x7f0900a9;
      public static final int bodyView = 0x7f0900a1;

      public static final int editButton                   =0x7f090096;
      public static final int closeButton                  =0x7f090097;

      public static final int bodyView0 = 0x7f0900ad;
      public static final int newWord = 0x7f0900af;
      public static final int newsCell = 0x7f090039;
      public static final int bar00    = 0x7f090017;

      public static final int articleImageView         =0x7f090049;
      public static final int buyButton                =0x7f090095;
      public static final int chattingButton           =0x7f090051;
      public static final int controlPanel             =0x7f0900a2;
      public static final int detailViewContainer      =0x7f090048;
      public static final int downloadButton           =0x7f09004e;
      public static final int downloadListView         =0x7f09002e;
      public static final int dummyGoButton            =0x7f090031;
      public static final int editText1                =0x7f090030;
      public static final int flowCtrlPanel            =0x7f090077;
      public static final int gnbButton1               =0x7f090041;
      public static final int gnbButton2               =0x7f090042;
      public static final int gnbButton3               =0x7f090043;
      public static final int gnbButton4               =0x7f090044;
      public static final int homeCadrdListView        =0x7f090047;
      public static final int imageView                =0x7f090035;
      public static final int imageView111             =0x7f090058;
      public static final int imageView1113            =0x7f09005b;
      public static final int imageView1115            =0x7f09005e;
      public static final int iv_background            =0x7f090098;
      public static final int iv_icon                  =0x7f09009e;
      public static final int iv_shadow                =0x7f090099;
      public static final int layout_left_menu         =0x7f09009b;
      public static final int layout_right_menu        =0x7f09009d;
      public static final int linearLayout1            =0x7f090040;
      public static final int listening                =0x7f090034;
      public static final int mainBody                 =0x7f090045;
      public static final int mainForm                 =0x7f090032;
      public static final int mainGNB                  =0x7f09003f;
      public static final int mainPager                =0x7f09003e;
      public static final int menuGrid                 =0x7f09003d;
      public static final int moreBG                   =0x7f090054;
      public static final int moreMenu1                =0x7f090055;
      public static final int moreMenu2                =0x7f090057;
      public static final int moreMenu3                =0x7f09005a;
      public static final int moreMenu4                =0x7f09005d;
      public static final int myContent                =0x7f090036;
      public static final int mySubTabButtonPanel      =0x7f090060;
      public static final int mysubTabButton1          =0x7f090061;
      public static final int mysubTabButton2          =0x7f090062;
      public static final int mysubTabButton3          =0x7f090063;
      public static final int openMenu                 =0x7f09002f;
      public static final int openTalkCell             =0x7f09003b;
      public static final int pause                    =0x7f09007b;
      public static final int play                     =0x7f090079;
      public static final int playListPanel            =0x7f09008f;
      public static final int playListView             =0x7f090090;
      public static final int playTime                 =0x7f09007c;
      public static final int progress                 =0x7f0900a4;
      public static final int purchaseGuide            =0x7f090091;
      public static final int radioOneMonth            =0x7f090093;
      public static final int readingCell              =0x7f090037;
      public static final int recordButton             =0x7f0900a5;
      public static final int recspkButton             =0x7f09004f;
      public static final int replayMyButton           =0x7f0900a6;
      public static final int reset                    =0x7f090078;
      public static final int scriptListView2          =0x7f0900a7;
      public static final int scriptTitle              =0x7f0900a0;
      public static final int seekBar                  =0x7f09007f;
      public static final int seekBarBg                =0x7f09007e;
      public static final int selectedScriptBar        =0x7f09006e;
      public static final int speakingButton           =0x7f09004c;
      public static final int starShadowingButton      =0x7f0900a3;
      public static final int subButton5               =0x7f09008e;
      public static final int subscriptionGroup        =0x7f090092;
      public static final int summaryText0             =0x7f0900a8;
      public static final int sv_left_menu             =0x7f09009a;
      public static final int sv_right_menu            =0x7f09009c;
      public static final int textView1                =0x7f090056;
      public static final int textView1112             =0x7f090059;
      public static final int textView1114             =0x7f09005c;
      public static final int textView1116             =0x7f09005f;
      public static final int titleImage               =0x7f090046;
      public static final int todayButton              =0x7f0900ac;
      public static final int tv_title                 =0x7f09009f;
      public static final int usageList                =0x7f0900ab;
      public static final int wordCell                 =0x7f090038;
      public static final int writeTalkButton          =0x7f0900aa;
      public static final int writingCell              =0x7f09003a;
   }
   // ends: id ID


   // starts: layout ID
   public static final class layout
   {
      public static final int cell_cover_tile           = 0x7f03000a;
      public static final int download_tab              = 0x7f030011;
      public static final int activity_coverpage        = 0x7f030000;
      public static final int activity_suggest_list     = 0x7f030001;
      public static final int activity_textreader       = 0x7f030002;
      public static final int fragment_coverpage        = 0x7f030012;
      public static final int fragment_coverpager       = 0x7f030013;
      public static final int article_detail_main       = 0x7f030003;

      public static final int download_list_item        = 0x7f030010;
      public static final int cell_suggest_list         = 0x7f03000b;
      public static final int chat_suggest_listview     = 0x7f03000d;
      public static final int chat_main                 = 0x7f03000c;
      public static final int speaking_tab              = 0x7f03002d;
      public static final int moremenu_popup            = 0x7f030018;
      public static final int script_popup_window       = 0x7f03002b;
      public static final int content_layout            = 0x7f03000f;

      public static final int title_imagecell           =0x7f03002f;
      public static final int player_main               =0x7f030021;

      public static final int card_title_template       =0x7f030007;
      public static final int mywordcell         =0x7f03001a;
      public static final int mywordlist         =0x7f03001b;

      public static final int card_web_layout           =0x7f030008;
      public static final int residemenu_item           =0x7f03002a;
      public static final int chat_yourtalk_cell        =0x7f03000e;

      public static final int player_page        =0x7f030022;
      public static final int wordboard_game_page       =0x7f030032;

      public static final int home                     =0x7f030014;

      public static final int talks_tab                =0x7f03002e;

      public static final int product_list_item        =0x7f030026;

      public static final int preference_push          =0x7f030025;
      public static final int card_hometab_titlebar    =0x7f030006;

      public static final int homecardview_layout       = 0x7f030016;

      public static final int product_list_title_cell  = 0x7f030027;

      public static final int bookmark_list_cell        =0x7f030004;
      public static final int card_essaycard_layout     =0x7f030005;
      public static final int card_word_layout          =0x7f030009;
      public static final int homecard_layout           =0x7f030015;
      public static final int item_detail_page          =0x7f030017;
      public static final int mypage_tab                =0x7f030019;
      public static final int panel_homecard            =0x7f03001c;
      public static final int panel_homecard_set        =0x7f03001d;
      public static final int panel_reader_page         =0x7f03001e;
      public static final int panel_reader_titleimage   =0x7f03001f;
      public static final int play_list_item            =0x7f030020;
      public static final int playlist_page             =0x7f030023;
      public static final int playlist_viewpager_page   =0x7f030024;
      public static final int purchase_page_web         =0x7f030028;
      public static final int residemenu                =0x7f030029;
      public static final int speaking_main             =0x7f03002c;
      public static final int titlebar_base_layout      =0x7f030030;
      public static final int wordbaord_game_main       =0x7f030031;
      public static final int wordcard_default          =0x7f030033;
   }
   // ends: layout ID

   // starts: color ID
   public static final class color
   {
      public static final int sel_homecard_bg           =0x7f08000d;

      public static final int bg_color                  =0x7f080000;

      public static final int transparent               =0x7f08000a;
      public static final int orange                    =0x7f080001;
      public static final int gray_highlight            =0x7f080004;
      public static final int gray_normal               =0x7f080003;
      public static final int white                     =0x7f080002;

      public static final int card_title_bg             = 0x7f08000b;

      public static final int detail_text               =0x7f080006;
      public static final int detail_text_bg            =0x7f080007;
      public static final int detail_title_panel_bg     =0x7f080005;
      public static final int segment_text_normal       =0x7f080008;
      public static final int segment_text_pressed      =0x7f080009;
      public static final int sel_gnb_text              =0x7f08000c;
      public static final int sel_mytext_segment        =0x7f08000e;
   }
   // ends: color ID


   // starts: attr ID
   public static final class attr
   {
      public static final int caption                        =              0x7F010000;
      public static final int msgIcon                        =              0x7F010001;
      public static final int message                        =              0x7F010002;
      public static final int positiveButton                 =              0x7F010003;
      public static final int negativeButton                 =              0x7F010004;
      public static final int positiveAction                 =              0x7F010005;
      public static final int negativeAction                 =              0x7F010006;
      public static final int bodyLayout                     =              0x7F010007;
   }
   // ends: attr ID

   public static final class styleable
   {
      public static final int[] alertdialog = new int[] {
              0x7F010000, 0x7F010001, 0x7F010002, 0x7F010003,
              0x7F010004, 0x7F010005, 0x7F010006, 0x7F010007
      };
      public static final int alertdialog_caption = 0;
      public static final int alertdialog_msgIcon = 1;
      public static final int alertdialog_message = 2;
      public static final int alertdialog_positiveButton = 3;
      public static final int alertdialog_negativeButton = 4;
      public static final int alertdialog_positiveAction = 5;
      public static final int alertdialog_negativeAction = 6;
      public static final int alertdialog_bodyLayout = 7;


   }

   // starts: animator ID
   public static final class animator
   {
      public static final int flipcard       =              0x7F040000;
      public static final int slide_in_left  =              0x7F040001;
   }
   // ends: animator ID

   // starts: xml ID
   public static final class xml
   {
      public static final int settings_activity =           0x7F050000;
   }
   // ends: xml ID
}
