/*
 * Lets one Predicate class stand in for four tests over Jackson types and toggle entries. The kind
 * fixed at construction picks the test, and the argument is cast to the type that test expects.
 */
package app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;
import com.fasterxml.jackson.databind.introspect.AnnotatedAndMetadata;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.ser.BeanSerializerFactory;

import java.util.function.Predicate;

// one of several predicates, chosen by kind
public final class JacksonPredicate implements Predicate {
   public final int kind;

   public JacksonPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean test(Object value) {
      boolean result;
      // Passing an object of the wrong type for the chosen kind throws ClassCastException.
      switch (this.kind) {
         case 0:
            result = BeanSerializerFactory.O8〇oO8〇88((BeanPropertyDefinition)value);
            break;
         case 1:
            // True only for nodes that represent JSON null.
            result = ((JsonNode) value).isNull();
            break;
         case 2:
            result = StdKeyDeserializers.O8〇oO8〇88((AnnotatedAndMetadata)value);
            break;
         default:
            // Any kind other than 0, 1 or 2 ends here and reports the entry's enabled flag.
            result = ((ToggleEntry) value).enabled;
      }

      return result;
   }
}
