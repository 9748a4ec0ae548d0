// Stand-in for the PayPal billing service the backend asks about a payment: written for this project, it answers unpaid unless a test sets paid.
package backend;

public class PayPalStandIn {

    /**
     * What every pay key is reported as; false (unpaid) unless a test sets it.
     */
    public static boolean paid = false;

    /**
     * Whether the payment behind the pay key went through.
     */
    public static boolean isPaid(String payKey) {
        return paid;
    }
}
