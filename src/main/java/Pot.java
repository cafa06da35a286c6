// Class to be used to calculate who gets paid off in the case of "Short Stacked" players 
// who must go "all in".

public class Pot {
	
	private int amount = 0;
	/**
	 * One flag per seat; playerNum must be 0..6.
	 */
	private boolean [] viablePlayers = new boolean[7];
	
	public Pot() {
		reset();
	}
	
	/**
	 * Clears the amount and every seat, so a reused Pot starts with no viable players.
	 */
	public void reset() {
		amount = 0;
		for (int i=0; i < viablePlayers.length; i++) 
			viablePlayers[i] = false;
	}

	public void add(int value) { amount += value; }
	public void subtract(int value) { amount -= value; }
	
	public void setViablePlayer(int playerNum, boolean val) { viablePlayers[playerNum] = val; }
	public boolean isPlayerViable(int playerNum) { return viablePlayers[playerNum]; }
	
	public int numViablePlayers() {
		int count = 0;
		for (int i=0; i < viablePlayers.length; i++) 
			if (viablePlayers[i])
				count++;
		return count;
	}
	
	public int getPot() { return amount; }
	
	public String toString() {
		// Lists seats with a trailing comma, for example "Pot $40 Players: 0,2,".
		String s = "Pot $" + amount + " Players: ";
		for (int i=0; i < viablePlayers.length; i++)
			if (viablePlayers[i])
				s = s + i + ","; 
		return s;
	}
	

}
