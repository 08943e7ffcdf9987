/*
 * Hands out reusable GameBoard objects from one lazily built, shared pool of one hundred boards.
 * obtain removes the front board and sets its level, or builds a new board once the count reaches
 * zero. release resets a board and appends it if it is not already pooled. reset drops the pool
 * and the instance.
 */
package com.ellario.virussushi;

import com.ellario.virussushi.model.GameBoard;

import java.util.ArrayList;

public final class SpritePool 
{
	
	private static SpritePool instance = null;
	/** A shared list of available pooled objects */
	private ArrayList pool;
	/** The number of objects left for use */
	private static int availableCount;
	
	private SpritePool()
	{
		SpritePool.availableCount = 100;
		pool = new ArrayList();
	    for(int i = 0; i < SpritePool.availableCount; i++)
	    {
	    	GameBoard gameBoard = new GameBoard(0);
	    	pool.add(i, gameBoard);
	    }
	}
	
	public static synchronized SpritePool getInstance()
	{
		if(null == instance)
		{
			instance = new SpritePool();			
		}
		return instance;
	}
	
	public final synchronized GameBoard obtain(int levelNumber)
	{
		
		GameBoard gameBoard = null;
		
		//check if there is no remaining object
		if(SpritePool.availableCount <= 0)
		{
			gameBoard = new GameBoard(levelNumber);
		}
		else
		{
			gameBoard = (GameBoard)pool.get(0);
			pool.remove(0);
			SpritePool.availableCount--;
			gameBoard.levelNumber = levelNumber;
		}
		
	    return gameBoard;    
	}
	
	public final synchronized void release(GameBoard gameBoard, GameState gameState)
	{
		// The contains check keeps a board released twice from entering the pool twice and
		// inflating availableCount.
		if(!pool.contains(gameBoard))
		{
			gameBoard.reset(gameState);
			pool.add(gameBoard);
			SpritePool.availableCount++;
		}
	    
	}
	
	public final void reset()
	{
		if(null != pool)
		{
			pool.clear();
			pool = null;
		}
		instance = null;
	}
}
