/*
 * Turns one tab-separated line per parse call into an interactor and collects them in an
 * insertion-ordered set.
 */
package obrator.parser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import obrator.domain.Interactor;
import obrator.service.Service;
import obrator.service.StringService;

public class StringParser implements Parser {

  private static final Pattern DELIMITER = Pattern.compile("\t");

  private static final String NATIVE_PREFIX = "string:";

  /**
   * Deduplicates by Interactor equality, so a repeated line with a different sentence is dropped
   * and the first sentence kept.
   */
  private final Set<Interactor> interactors = new LinkedHashSet<Interactor>();

  @Override
  public List<Interactor> getInteractors() {
    return new ArrayList<Interactor>(interactors);
  }

  @Override
  public void parse(String content) {
    parse(content, Service.IGNORE_CONFIDENCE);
  }

  @Override
  public void parse(String content, float confidence) {
    // Field 0 is unused and fields 1 to 5 must exist, otherwise indexing throws; only the native
    // id gets the prefix.
    String[] result = DELIMITER.split(content);
    String id = NATIVE_PREFIX + result[1];
    String organismId = result[2];
    String organismName = result[3];
    String symbol = result[4];
    String sentence = result[5];
    Interactor interactor = new Interactor(id, symbol, organismId, organismName);
    interactor.setSentence(sentence);
    // No confidence score is set here, so it stays 0; the threshold is confidence times SCORE_MAX.
    if (confidence != Service.IGNORE_CONFIDENCE) {
      interactor.setConfidenceThreshold(confidence * StringService.SCORE_MAX);
    }
    interactors.add(interactor);
  }
}
