/*
 * Prints a short demo of the functional package: a present and an absent Optional, a memoizing
 * supplier whose delegate counts its own calls, and a constant supplier.
 */
import functional.Optional;
import functional.Supplier;
import functional.Suppliers;

/**
 * Run after `mvn -q compile`: java -cp target/classes examples/FunctionalExample.java
 */
public class FunctionalExample {

    static int calls = 0;

    public static void main(String[] args) {
        System.out.println(Optional.of("meter") + " present=" + Optional.of("meter").isPresent());
        System.out.println(Optional.absent() + " present=" + Optional.absent().isPresent());

        Supplier counted = () -> "value #" + (++calls);
        // Supplier does not extend Serializable, so this lambda is not Serializable and memoize
        // takes its non-Serializable branch.
        Supplier memoized = Suppliers.memoize(counted);
        // Operands are evaluated left to right, so calls is read after both get() calls, giving
        // "value #1, value #1" and 1.
        System.out.println(memoized.get() + ", " + memoized.get() + " (delegate called " + calls + " time)");
        System.out.println(memoized);

        System.out.println(Suppliers.ofInstance(42).get() + " from " + Suppliers.ofInstance(42));
    }
}
