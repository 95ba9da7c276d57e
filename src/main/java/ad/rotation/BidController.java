package ad.rotation;

/**
 * The bidding controller of one ad zone, as BidControllerRegistry keeps it.
 */
public class BidController {
}
