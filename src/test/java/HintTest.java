/*
 * The hint panel on the player's turn must contain the game's pre-flop rating of those cards and
 * close with the right soft key. The advisor itself must give the engine's ratings for pocket
 * pairs, and flop advice must name the hand made.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class HintTest {

	@Test
	public void hintOnYourTurnGivesTheGamesRatingOfYourCardsAndOkCloses() {
		GameCanvas canvas = Host.newGame(1);
		Host.playUntil(Host::yourTurn);
		// The right soft key opens the hint here and, after a scroll down, closes it.
		Host.key(Host.RSK);
		assertTrue((Boolean) Host.field(canvas, "displayHint"));
		Host.paint();
		String advice = (String) Host.field(canvas, "currentAdvice");
		assertTrue(advice, advice.contains(Host.midlet.game.getPreFlopStrategy(0)));
		Host.key(Host.DOWN);
		Host.key(Host.RSK);
		assertFalse((Boolean) Host.field(canvas, "displayHint"));
	}

	@Test
	public void preflopAdviceFollowsTheEngineRatingAndFlopAdviceNamesTheHand() {
		assertTrue(StrategyAdvisor.getPreflopAdvice(new Card("As"), new Card("Ah")).contains("Stay in whatever!"));
		assertTrue(StrategyAdvisor.getPreflopAdvice(new Card("2s"), new Card("2h")).contains("Fold on second round of betting"));
		// A pair of aces with one more ace on the board makes three of a kind, while king-queen
		// against A-7-2 makes nothing.
		String flop = StrategyAdvisor.getFlopAdvice(new Card("As"), new Card("Ah"), HandEvaluatorTest.hand("Ad 7c 2s"));
		assertTrue(flop, flop.contains("Three of a Kind"));
		flop = StrategyAdvisor.getFlopAdvice(new Card("Ks"), new Card("Qh"), HandEvaluatorTest.hand("Ad 7c 2s"));
		assertTrue(flop, flop.contains("High Card"));
	}
}
