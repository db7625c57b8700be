/*
 * Checks that IhopParser reads its input line by line: a line that is not a setP call adds no
 * interactors, and a setP line without its publication fields throws IllegalArgumentException.
 */
package obrator.parser;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IhopParserTest {

  @Test
  public void skipsOtherLinesAndRejectsAPublicationLineWithoutItsPublication() {
    IhopParser parser = new IhopParser();
    parser.parse("<script type=\"text/javascript\">");
    assertTrue(parser.getInteractors().isEmpty());
    try {
      parser.parse(" setP(\"[]\");");
      fail("a setP line without a publication was accepted");
    } catch (IllegalArgumentException expected) {
    }
  }

}
