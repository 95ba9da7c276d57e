/*
 * Supplies the name by which an experiment's auction is looked up.
 */
package bidding.auction;

public interface ExperimentKey {
	String getName();
}
