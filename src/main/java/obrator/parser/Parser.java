/*
 * Contract: feed content through parse, then read the collected interactors.
 */
package obrator.parser;

import java.util.List;

import obrator.domain.Interactor;

public interface Parser {

  public List<Interactor> getInteractors();

  public void parse(String content);
  
  public void parse(String content, float confidence);

}
