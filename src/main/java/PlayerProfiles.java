import java.util.Random;

// Customize the poker engine logic for each of the computer opponents.

public class PlayerProfiles {

	// Computer Players:
	// Mario
	// Sarah
	// Helen
	// Bruce
	// Randy
	// Ruth
	// Pedro
	// Ben
	// Anna
	// Jo
	// Chloe
	// Miles



	// Player profiles

	private static int PLAYER_TIGHTNESS = 0;
	private static int PLAYER_BLUFFING = 1;

	// Randomize players
	private static Random r = new Random();

	/**
	 * Seat index to profile index, seven seats; the same index picks the name, the profile row and
	 * the picture.
	 */
	private static int gamePlayers[] = new int[7];	// values from array computerPlayers[]

	// Each entry: {tightness, bluffing frequency in percent}
	private static int [][] computerPlayers = {{0,5}, {1,25}, {2,7}, {0,1}, {4,20}, {2,5}, {0,35}, {7,15}, {0,0}, {10,23}, {3,6}, {4,8}};

	// Position in array indicates picture on screen (0=mario ... 11=miles)
	private static String [] PLAYER_NAMES = {"Mario", "Sarah", "Helen", "Bruce", "Randy", "Ruth", "Pedro", "Ben", "Anna", "Jo", "Chloe", "Miles"};


	/**
	 * Return the name of the player in spot (playerNum)
	 */
	public static String getPlayerName(int playerNum) {
		// Seat 0 has a profile index too, but its name is never looked up.
		if (playerNum == Game.PLAYER) return "You";
		return (PLAYER_NAMES[gamePlayers[playerNum]]);
	}


	/**
	 * Return the tightness attribute for whoever is playing 
	 * in spot (playerNum)
	 */
	public static int getPlayerTightness(int playerNum) {
		return computerPlayers[gamePlayers[playerNum]][PLAYER_TIGHTNESS];
	}

	public static int getPlayerBluffing(int playerNum) {
		return computerPlayers[gamePlayers[playerNum]][PLAYER_BLUFFING];
	}


	/**
	 * Return the picture associated with the player in 
	 * spot (playerNum)
	 */
	public static int getPlayerPhoto(int playerNum) {
		return gamePlayers[playerNum];
	}


	/**
	 * Randomize the players for the new game.  Ignore the 
	 * human player's computer avatar.
	 */
	public static void randomizePlayers(int playerPhoto) {

		int nextPlayer = -1;
		boolean gotUniquePlayer = false;

		// Init
		for (int i=0; i < gamePlayers.length; i++) {
			gamePlayers[i] = -1;
		}

		// Pick computer players
		for (int i=0; i < gamePlayers.length; i++) {

			gotUniquePlayer = false;

			while (!gotUniquePlayer) {
				// Redraws until the index is unused and differs from playerPhoto; twelve profiles
				// cover seven seats plus one excluded, so the loop ends.
				nextPlayer = randInt(computerPlayers.length);

				gotUniquePlayer = true;
				if (nextPlayer == playerPhoto) {
					gotUniquePlayer = false;
				}

				for (int j=0; j < i; j++) {
					if (gamePlayers[j] == nextPlayer) {
						gotUniquePlayer = false;
						break;
					}
				}
			}

			gamePlayers[i] = nextPlayer;
		}

	}


	private static int randInt(int range) {
		// The remainder lies in -(range-1)..range-1, so abs gives 0..range-1; a range of 0 throws
		// ArithmeticException.
		return Math.abs(r.nextInt() % range);
	}

}
