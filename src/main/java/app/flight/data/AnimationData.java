/*
 * Loads two static tables of animation descriptions from a binary stream and hands them out by
 * index. readBossAnis fills the boss table and readEnemyAnis fills the enemy table, and getBossAni
 * or getEnemyAni can only be used after the matching reader has run. Each text field in the stream
 * is a 16-bit length followed by that many UTF-8 bytes, and the literal text "Null" marks an
 * absent value. Boss entries carry parsed hit and attack point lists, while enemy entries carry
 * one four-value hit box read as raw shorts and no attack points.
 */
package app.flight.data;

import app.core.FileUtils2;

import java.io.DataInputStream;
import java.io.IOException;

public class AnimationData {
		private static AnimationData[] bossAnis;
		private static AnimationData[] enemyAnis;
		private String primaryName;
		private String secondaryName;
		private String name;

		private String[] frameNames;
		private int[][] hitPoints;
		private int[][] attackPoints;
		
		/**
		 * An index outside the table throws, and so does any call made before readBossAnis has
		 * filled the table.
		 */
		public static AnimationData getBossAni (int aniId) {
			return bossAnis[aniId];
		}
		
		public static AnimationData getEnemyAni (int aniId) {
			return enemyAnis[aniId];
		}
		
		/**
		 * Reads a 16-bit entry count, then for each entry six length-prefixed strings in a fixed
		 * order: primary name, secondary name, hit points, attack points, name and frame names.
		 */
		public static void readBossAnis (DataInputStream dis) throws IOException {
			
			try {
				byte[] cache;
				String readStrTemp;
				
				int count = dis.readShort();
				bossAnis = new AnimationData[count];
				for (int i = 0 ; i < count; i++) {
					bossAnis[i] = new AnimationData();
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					bossAnis[i].primaryName = readStrTemp.equals("Null") ? null : readStrTemp;
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					bossAnis[i].secondaryName = readStrTemp.equals("Null") ? null : readStrTemp;
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					// Text such as "0,0,20,30/5,5,10,10" becomes two rows, {0,0,20,30} and
					// {5,5,10,10}; on "Null" the field stays null.
					if (!readStrTemp.equals("Null")) {
						String[] strings = FileUtils2.split(readStrTemp, "/");
						int[][] hitPoints = new int[strings.length][];
						for (int j = 0; j < strings.length; j++) {
							hitPoints[j] = GeometryUtil.parseInts(FileUtils2.split(strings[j], ","));
						}
						bossAnis[i].hitPoints = hitPoints;
					}
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					if (!readStrTemp.equals("Null")) {
						String[] strings = FileUtils2.split(readStrTemp, "/");
						int[][] attackPoints = new int[strings.length][];
						for (int j = 0; j < strings.length; j++) {
							attackPoints[j] = GeometryUtil.parseInts(FileUtils2.split(strings[j], ","));
						}
						bossAnis[i].attackPoints = attackPoints;
					}
					
					// The name has no "Null" check, so that word would be kept as the name itself.
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					bossAnis[i].name = new String(cache, "UTF-8");
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					if (!readStrTemp.equals("Null")) {
						bossAnis[i].frameNames = FileUtils2.split(readStrTemp, ",");
					}
				}
				
			} catch (Exception e) {
				// Every failure, including an IOException from the stream, stops here instead of
				// reaching the caller; entries already read stay in bossAnis and the rest stay
				// null.
				System.err.println("read bossAni error!");
				e.printStackTrace();
			}
		}
		
		public static void readEnemyAnis (DataInputStream dis) throws IOException {
			
			try {
				byte[] cache;
				String readStrTemp;
				
				int count = dis.readShort();
				enemyAnis = new AnimationData[count];
				for (int i = 0 ; i < count; i++) {
					enemyAnis[i] = new AnimationData();
					// Enemy records carry no primary name in the stream, so each one gets this
					// fixed value.
					enemyAnis[i].primaryName = "dijiall";
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					enemyAnis[i].secondaryName = readStrTemp.equals("Null") ? null : readStrTemp;
					
					// The hit box is four shorts read straight from the stream rather than parsed
					// text, and attackPoints is left null for enemies.
					enemyAnis[i].hitPoints = new int[1][4];
					enemyAnis[i].hitPoints[0][0] = dis.readShort();	
					enemyAnis[i].hitPoints[0][1] = dis.readShort();	
					enemyAnis[i].hitPoints[0][2] = dis.readShort();	
					enemyAnis[i].hitPoints[0][3] = dis.readShort();	
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					enemyAnis[i].name = new String(cache, "UTF-8");
					
					cache = new byte[dis.readShort()];
					dis.readFully(cache);
					readStrTemp = new String(cache, "UTF-8");
					if (!readStrTemp.equals("Null")) {
						enemyAnis[i].frameNames = FileUtils2.split(readStrTemp, ",");
					}
				}
				
			} catch (Exception e) {
				// As with bosses, errors are printed rather than thrown, which leaves a partly
				// filled enemy table.
				System.err.println("read enemyAni error!");
				e.printStackTrace();
			}
		}
		
		public String getName () {
			return name;
		}

		public String[] getFrameNames() {
			return frameNames;
		}

		public int[][] getHitPoints() {
			return hitPoints;
		}

		public int[][] getAttackPoints() {
			return attackPoints;
		}

		public String getSecondaryName() {
			return secondaryName;
		}

		public String getPrimaryName() {
			return primaryName;
		}
	}
