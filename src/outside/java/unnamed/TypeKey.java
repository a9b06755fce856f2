/*
 * Keys built by forType use DefaultKey as the qualifier. equals and hashCode both use the
 * qualifier and the type.
 */
package unnamed;

/**
 * Identifies a type together with a qualifier class.
 */
public final class TypeKey {
  public TypeKey(Class annotation, Class type) {
    this.outerClass = annotation;
    this.type = type;
  }

  public static TypeKey forType(Class type) {
    return new TypeKey(DefaultKey.class, type);
  }

  public final Class outerClass, type;

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // Requires an exact class match, so a subclass instance is never equal even with the same
    // fields.
    if (TypeKey.class != obj.getClass()) return false;

    TypeKey other = (TypeKey) obj;
    return type.equals(other.type) && outerClass.equals(other.outerClass);
  }

  @Override public final int hashCode() {
    int result = type.hashCode();
    result = 31 * result + outerClass.hashCode();
    return result;
  }

  @Override public final String toString() {
    final Class type = this.type;
    final Class outerClass = this.outerClass;

    // Keys with the default qualifier print just the type name. Others print '@', the qualifier
    // name, a space and the type name.
    if (outerClass == DefaultKey.class) {
      return type.getName();
    }

    return '@' + outerClass.getName() + ' ' + type.getName();
  }
}
