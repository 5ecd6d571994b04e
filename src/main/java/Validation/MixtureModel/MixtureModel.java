/*
 * Declares an empty class with no fields or methods.
 */
package Validation.MixtureModel;

public class MixtureModel {
}
