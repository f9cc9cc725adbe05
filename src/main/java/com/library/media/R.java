package com.library.media;

public final class R {
  private R() {}

  public static final class array {
    public static int speed_entries=0x7f030009;

    public static int speed_entryValues=0x7f03000a;

    private array() {}
  }

  public static final class color {
    public static int backgroundColor=0x7f06001d;

    public static int contentColor=0x7f060043;

    private color() {}
  }

  public static final class drawable {
    public static int default_art=0x7f080077;

    public static int exo_controls_fastforward=0x7f080085;

    public static int exo_controls_next=0x7f080086;

    public static int exo_controls_pause=0x7f080087;

    public static int exo_controls_play=0x7f080088;

    public static int exo_controls_previous=0x7f080089;

    public static int exo_controls_rewind=0x7f08008a;

    public static int exo_notification_fastforward=0x7f0800bb;

    public static int exo_notification_next=0x7f0800bc;

    public static int exo_notification_pause=0x7f0800bd;

    public static int exo_notification_play=0x7f0800be;

    public static int exo_notification_previous=0x7f0800bf;

    public static int exo_notification_rewind=0x7f0800c0;

    public static int exo_notification_stop=0x7f0800c2;

    public static int ic_downloading_24=0x7f0800f8;

    public static int ic_media_backward=0x7f080114;

    public static int ic_media_backward_normal=0x7f080115;

    public static int ic_media_backward_pressed=0x7f080116;

    public static int ic_media_delete=0x7f080117;

    public static int ic_media_download=0x7f080118;

    public static int ic_media_forward=0x7f080119;

    public static int ic_media_forward_normal=0x7f08011a;

    public static int ic_media_forward_pressed=0x7f08011b;

    public static int ic_media_music=0x7f08011c;

    public static int ic_media_normal=0x7f08011d;

    public static int ic_media_pause=0x7f08011e;

    public static int ic_media_pause_normal=0x7f08011f;

    public static int ic_media_pause_pressed=0x7f080120;

    public static int ic_media_play=0x7f080121;

    public static int ic_media_play_normal=0x7f080122;

    public static int ic_media_play_pressed=0x7f080123;

    public static int ic_media_playlist=0x7f080124;

    public static int ic_media_repeat=0x7f080125;

    public static int ic_media_repeat_on=0x7f080126;

    public static int ic_media_repeat_one=0x7f080127;

    public static int ic_media_skip_next=0x7f080128;

    public static int ic_media_skip_next_normal=0x7f080129;

    public static int ic_media_skip_next_pressed=0x7f08012a;

    public static int ic_media_skip_previous=0x7f08012b;

    public static int ic_media_skip_previous_normal=0x7f08012c;

    public static int ic_media_skip_previous_pressed=0x7f08012d;

    public static int ic_media_stop=0x7f08012e;

    public static int ic_notification_24=0x7f080143;

    public static int ic_pause_arrow=0x7f080147;

    public static int ic_play_arrow=0x7f080149;

    public static int text_selector=0x7f0801f7;

    private drawable() {}
  }

  public static final class id {
    public static int buttonBackward=0x7f0a0082;

    public static int buttonForward=0x7f0a0083;

    public static int buttonPlayPause=0x7f0a0085;

    public static int buttonRepeat=0x7f0a0086;

    public static int buttonSkipNext=0x7f0a0087;

    public static int buttonSkipPrevious=0x7f0a0088;

    public static int buttonSpeed=0x7f0a008a;

    public static int controls=0x7f0a00af;

    public static int mini_player=0x7f0a0198;

    public static int playPauseControl=0x7f0a01f7;

    public static int playerBar=0x7f0a01f8;

    public static int progressBarPlayer=0x7f0a0202;

    public static int seekBar=0x7f0a0231;

    public static int textView_title=0x7f0a0283;

    public static int txt_player_duration=0x7f0a02a2;

    public static int txt_player_progress=0x7f0a02a3;

    public static int imageCover=0x7f0a02ba;

    public static int loadingProgress=0x7f0a02bb;

    public static int textArtist=0x7f0a02bc;

    public static int textProgress=0x7f0a02bd;

    public static int textSpeed=0x7f0a02be;

    private id() {}
  }

  public static final class integer {
    public static int FOREGROUND_NOTIFICATION_ID=0x7f0b0001;

    private integer() {}
  }

  public static final class layout {
    public static int fragment_max_player=0x7f0d0045;

    public static int fragment_min_player=0x7f0d0046;

    private layout() {}
  }

  public static final class string {
    public static int default_speed=0x7f13008e;

    public static int download_channel_description=0x7f130092;

    public static int download_channel_id=0x7f130093;

    public static int download_channel_name=0x7f130094;

    public static int notification_channel=0x7f130158;

    public static int notification_channel_description=0x7f130159;

    public static int notification_channel_name=0x7f13015a;

    public static int notification_content_text=0x7f13015b;

    public static int notification_content_title=0x7f13015c;

    public static int zero_progress=0x7f1301b9;

    private string() {}
  }

  public static final class xml {
    public static int automotive_app_desc=0x7f160000;

    private xml() {}
  }
}
