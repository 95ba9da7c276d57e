/*
 * Reports which experiment is current, so its auction can be selected.
 */
package bidding.auction;

public interface ExperimentSource {
	ExperimentKey getExperiment();
}
