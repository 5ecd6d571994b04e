/*
 * Declares an empty class in the protein probability package, with no members.
 */
package Validation.ProteinProb;

public class ProteinProphet {
}
