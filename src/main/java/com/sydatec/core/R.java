package com.sydatec.core;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int cropBorderColor = 2130771969;
      public static final int cropBorderWidth = 2130771970;
      public static final int cropFocusHeight = 2130771971;
      public static final int cropFocusWidth = 2130771972;
      public static final int cropImageStyle = 2130771973;
      public static final int cropMaskColor = 2130771974;
      public static final int cropStyle = 2130771975;

      private attr() {
      }
   }

   public static final class color {
      public static final int crop__button_bar = 2130837506;
      public static final int crop__button_text = 2130837507;
      public static final int crop__selector_focused = 2130837508;
      public static final int crop__selector_pressed = 2130837509;
      public static final int ic_back_press = 2130837510;
      public static final int ip_color_accent = 2130837511;
      public static final int ip_color_primary = 2130837512;
      public static final int ip_color_primary_dark = 2130837513;

      private color() {
      }
   }

   public static final class dimen {
      public static final int crop__bar_height = 2130903047;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int bg_btn_dis = 2130968576;
      public static final int bg_btn_nor = 2130968577;
      public static final int bg_btn_pre = 2130968578;
      public static final int crop__divider = 2130968579;
      public static final int crop__ic_cancel = 2130968580;
      public static final int crop__ic_done = 2130968581;
      public static final int crop__selectable_background = 2130968582;
      public static final int crop__texture = 2130968583;
      public static final int crop__tile = 2130968584;
      public static final int ic_arrow_back = 2130968585;
      public static final int ic_vector_delete = 2130968586;
      public static final int selector_back_press = 2130968600;
      public static final int selector_top_ok = 2130968601;

      private drawable() {
      }
   }

   public static final class id {
      public static final int btn_back = 2131034152;
      public static final int btn_ok = 2131034153;
      public static final int circle = 2131034155;
      public static final int cv_crop_image = 2131034156;
      public static final int rectangle = 2131034169;
      public static final int tv_des = 2131034189;

      private id() {
      }
   }

   public static final class layout {
      public static final int activity_image_crop = 2131165184;
      public static final int include_top_bar = 2131165186;

      private layout() {
      }
   }

   public static final class string {
      public static final int crop__cancel = 2131296257;
      public static final int crop__done = 2131296258;
      public static final int crop__permission_toast = 2131296259;
      public static final int crop__pick_error = 2131296260;
      public static final int crop__saving = 2131296261;
      public static final int crop__user_cancel = 2131296262;
      public static final int crop__user_denied = 2131296263;
      public static final int crop__wait = 2131296264;

      private string() {
      }
   }

   public static final class style {
      public static final int Crop = 2131361793;
      public static final int Crop_ActionButton = 2131361794;
      public static final int Crop_ActionButtonText = 2131361795;
      public static final int Crop_ActionButtonText_Cancel = 2131361796;
      public static final int Crop_ActionButtonText_Done = 2131361797;
      public static final int Crop_DoneCancelBar = 2131361798;

      private style() {
      }
   }

   public static final class styleable {
      public static final int CropImageView_cropBorderColor = 0;
      public static final int CropImageView_cropBorderWidth = 1;
      public static final int CropImageView_cropFocusHeight = 2;
      public static final int CropImageView_cropFocusWidth = 3;
      public static final int CropImageView_cropMaskColor = 4;
      public static final int CropImageView_cropStyle = 5;
      public static final int[] CropImageView = new int[]{2130771969, 2130771970, 2130771971, 2130771972, 2130771974, 2130771975};

      private styleable() {
      }
   }

   public static final class xml {
      public static final int ft_unity_provider_paths = 2131492864;
      public static final int provider_paths = 2131492865;

      private xml() {
      }
   }
}
