/*
 * Holds an identifier string together with its type, UNIPROT or SYMBOL, in final fields that the
 * constructor sets once.
 */
package obrator.query;

public class Identifier {

  public enum Type {
    UNIPROT, SYMBOL
  }

  private final String id;
  private final Type type;

  public Identifier(String id, Type type) {
    this.id = id;
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public Type getType() {
    return type;
  }
}
