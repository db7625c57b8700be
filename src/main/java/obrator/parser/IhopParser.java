/*
 * Extracts interactors from one iHOP script line per call. The publication id found at the end of
 * the line is attached to every gene record on it that clears the confidence threshold. Results
 * accumulate across parse calls, keyed by prefixed gene id. A gene seen in several lines thus ends
 * up as one interactor listing all its publications, in first-seen order.
 */
package obrator.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obrator.domain.Interactor;
import obrator.service.IhopService;
import obrator.service.Service;

public class IhopParser implements Parser {

  /**
   * Matches gene records written with backslash-escaped quotes. Its groups are gene id, two-word
   * organism name, organism id, symbol, lazily matched name, an optional hlog pair, and the z
   * score.
   */
  private final static Pattern INTERACTOR =
      Pattern.compile("\\\\\"GENE\\\\\",(\\d+)," + "\\\\\"rz\\\\\",\\\\\"\\d+\\\\\"," + 
          "\\\\\"org_name\\\\\",\\\\\"(\\w+ \\w+)\\\\\"," + "\\\\\"org_id\\\\\",\\\\\"(\\d+)\\\\\"," +
          "\\\\\"symbol\\\\\",\\\\\"(\\w+)\\\\\"," + "\\\\\"name\\\\\",\\\\\"(.+?)\\\\\"," + 
          "(\\\\\"hlog\\\\\",\\\\\"\\w+\\\\\",)?\\\\\"z\\\\\"," + "\\\\\"(\\d+)\\\\\"");

  private final static Pattern PUBLICATION =
      Pattern.compile("\"(\\d+)\", \\d+\\.\\d+, \\d+\\);$");

  private final static String NATIVE_PREFIX = "ihop:";

  private final Map<String, Interactor> interactors = new LinkedHashMap<String, Interactor>();

  @Override
  public List<Interactor> getInteractors() {
    return new ArrayList<Interactor>(interactors.values());
  }

  @Override
  public void parse(String content) {
    parse(content, Service.IGNORE_CONFIDENCE);
  }

  @Override
  public void parse(String content, float confidence) {
    // Lines not beginning with this marker are ignored without error.
    if (!content.startsWith(" setP")) {
      return;
    }
    Matcher pMatcher = PUBLICATION.matcher(content);
    if (!pMatcher.find()) {
      throw new IllegalArgumentException();
    } else {
      String publication = pMatcher.group(1);
      Matcher iMatcher = INTERACTOR.matcher(content);
      while (iMatcher.find()) {
        float score = Float.parseFloat(iMatcher.group(7));
        // The threshold is a fraction of SCORE_HIGH; with confidence 0.5 a record needs at least
        // half of it.
        float threshold = confidence * IhopService.SCORE_HIGH;
        if (!(score >= threshold)) {
          continue;
        }
        String id = NATIVE_PREFIX + iMatcher.group(1);
        String organismName = iMatcher.group(2);
        String organismId = NATIVE_PREFIX + iMatcher.group(3);
        String symbol = iMatcher.group(4);
        String description = iMatcher.group(5);
        Interactor interactor = new Interactor(id, symbol, organismId, organismName);
        interactor.setDescription(description);
        interactor.setConfidenceScore(score);
        if (confidence != Service.IGNORE_CONFIDENCE) {
          interactor.setConfidenceThreshold(threshold);
        }
        // A repeated gene keeps its first score, description and threshold and only gains the
        // publication.
        if (interactors.containsKey(id)) {
          interactors.get(id).addPublication(publication);
        } else {
          interactor.addPublication(publication);
          interactors.put(id, interactor);
        }
      }
    }
  }
}
