/*
 * Converts text to an int with 0 as the fallback.
 */
package unnamed;

public class NumberParser {
  //如果String无数字或无法转换成数字，默认返回0
  public static int parseIntOrZero(String content) {
    int value = 0;
    if (StringChecks.isNumeric(content)) {
      try {
        // A NumberFormatException from parseInt, as for digits beyond int range, is swallowed, so
        // the result stays 0.
        value = Integer.parseInt(content);
      } catch (NumberFormatException e) {
      }
    }
    return value;
  }
}
