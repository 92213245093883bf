package de.rensavio.app;

/**
 * Application resources referenced in code.
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2130837506;
    public static int white = 2130837513;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131230721;
  }

  public static final class style {
    private style() {}

    public static int Theme_Rensavio = 2131296266;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 2131427328;
  }
}
