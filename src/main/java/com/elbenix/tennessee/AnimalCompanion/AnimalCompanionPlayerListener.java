/*
 * Handles player events for a wolf-companion plugin, working against the registry held by the
 * AnimalCompanion plugin. Right-clicking a tamed wolf either registers it as a companion or, for
 * its owner, applies the action tied to the held item. Arm swings with item 287 steer a ridden
 * wolf or point the owner's nearby wolves at a target. Chat messages give names to wolves queued
 * in m_WolvesToName, and "/ac" or "/animalcompanion" commands run the text subcommands. A wolf is
 * queued for naming only after registration has succeeded, and each login relinks stored entries
 * to the player object of the new session.
 */
package com.elbenix.tennessee.AnimalCompanion;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wolf;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Keeps no companion data of its own apart from the naming queue; every lookup, permission check
 * and configuration flag comes from the plugin passed to the constructor.
 */
public class AnimalCompanionPlayerListener extends PlayerListener {
    AnimalCompanion plugin;
    /**
     * Registered companions waiting for their owner to name them in chat. Entries are added by the
     * right-click registration path when m_RenameOnTame is set. onPlayerChat removes an entry only
     * after setName succeeds, so a rejected name leaves the wolf queued for another try.
     */
    public List< AnimalCompanionEntry > m_WolvesToName;
    
    public AnimalCompanionPlayerListener( AnimalCompanion p ) {
    	m_WolvesToName = new LinkedList< AnimalCompanionEntry >();
    	plugin = p;
    }
    
    /**
     * Handles a right-click on an entity and returns early unless it is a tamed wolf. For the
     * owner of a registered wolf, the held item chooses the action: 329 makes the wolf rideable,
     * 54 makes it a pack wolf, the configured leash item mounts the wolf or works its chest, 352
     * shows information, and any other item calms the wolf. Every handled action cancels the
     * event. In the branches where it stays uncancelled, the server's default right-click handling
     * runs.
     */
    public void onPlayerInteractEntity( PlayerInteractEntityEvent e ) {
    	Player player = e.getPlayer();
    	Entity target = e.getRightClicked();
    	if( !( target instanceof Wolf ) ) {
    		return;
    	}
    	if( !( (Wolf)target ).isTamed() ) {
    		return;
    	}
    	Wolf targetWolf = (Wolf)target;
    	AnimalCompanionEntry wolf = plugin.getAnimalCompanion( targetWolf );
    	 // player is attempting to register new wolf or use old
    	if( wolf != null ) { // wolf has been registered
    		if( wolf.isOwner( player ) ) {
    			// Refreshes the entry's references to the live player and wolf entity before
    			// anything else uses them. Then the Bukkit owner is set back to this player if it
    			// has changed or was lost.
    			wolf.linkOwner( player );
    			wolf.linkWolf( targetWolf );
    			wolf.AICheck();
    			if( targetWolf.getOwner() == null || !targetWolf.getOwner().equals( player ) ) {
    				targetWolf.setOwner( player );
    			}
    			// This branch needs item 329, the ride permission and the m_RidingWolves flag, and
    			// the wolf must not be rideable yet. Rideable and pack wolves are mutually
    			// exclusive, so a pack wolf is refused and keeps the held item.
    			if( player.getItemInHand().getTypeId() == 329 && plugin.hasPermission( player, "animalcompanion.ride" ) && plugin.m_RidingWolves && !wolf.isRideable() ) {
    				if( !wolf.isPackWolf() ) {
    					// Takes one item from the stack. A stack of exactly one is removed from
    					// the hand outright instead of being set to an amount of zero.
    					if( player.getItemInHand().getAmount() > 1 ) {
    						player.getItemInHand().setAmount( player.getItemInHand().getAmount() - 1 );
    					} else {
    						player.getInventory().setItemInHand( null );
    					}
    					wolf.makeRideable();
    					player.sendMessage( "You have made " + wolf.getName() + " into a rideable wolf." );
    				} else {
    					player.sendMessage( wolf.getName() + " is already a pack wolf, and can't be both." );
    				}
    				e.setCancelled( true );
    				return;
    			} else if( player.getItemInHand().getTypeId() == 329 && !wolf.isRideable() ) {
    				player.sendMessage( "You do not have permission to make a wolf into a rideable wolf." );
    				e.setCancelled( true );
    				return;
    			} else if( player.getItemInHand().getTypeId() == 54 && plugin.hasPermission( player, "animalcompanion.pack" ) && plugin.m_PackWolves && !wolf.isPackWolf() ) {
    				if( !wolf.isRideable() ) {
    					if( player.getItemInHand().getAmount() > 1 ) {
    						player.getItemInHand().setAmount( player.getItemInHand().getAmount() - 1 );
    					} else {
    						player.getInventory().setItemInHand( null );
    					}
    					wolf.makePackWolf();
    					player.sendMessage( "You have made " + wolf.getName() + " into a pack wolf." );
    				} else {
    					player.sendMessage( wolf.getName() + " is already a rideable wolf, and can't be both." );
    				}
    				e.setCancelled( true );
    				return;
    			} else if( player.getItemInHand().getTypeId() == 54 && !wolf.isPackWolf() ) {
    				player.sendMessage( "You do not have permission to make a wolf into a pack wolf." );
    				e.setCancelled( true );
    				return;
    			} else if( player.getItemInHand().getTypeId() == plugin.m_LeashItem && plugin.hasPermission( player, "animalcompanion.leash" ) ) {
    				//leash behaviors
    				if( wolf.isRideable() && plugin.hasPermission( player, "animalcompanion.ride" ) && plugin.m_RidingWolves ) {
    					// Toggles riding: a mounted wolf is dismounted, otherwise this player
    					// mounts it.
    					if( wolf.isMounted() ) {
    						wolf.dismount();
    					} else {
    						wolf.mount( player );
    					}
    					e.setCancelled( true );
    					return;
    				} else if( wolf.isPackWolf() && plugin.hasPermission( player, "animalcompanion.pack" ) && plugin.m_PackWolves ) {
    					// With no chest out, the inventory is opened and the click is cancelled
    					// only if the wolf is already sitting. With a chest out, it is picked up
    					// and the click is cancelled only if the wolf is standing. In the
    					// remaining case the default handling still runs.
    					if( wolf.getChest() == null ) {
    						if( wolf.openInventory( player ) ) {
    							if( targetWolf.isSitting() ) {
    								e.setCancelled( true );
    								return;
    							}
    						}
    					} else {
    						if( wolf.retrieveChest() ) {
    							player.sendMessage( wolf.getName() + " has picked up its inventory." );
    						}
    						if( !targetWolf.isSitting() ) {
    							e.setCancelled( true );
    							return;
    						}
    					}
    				}
    			} else if( player.getItemInHand().getTypeId() == 352 && plugin.hasPermission( player, "animalcompanion.info" ) ) {
    				player.sendMessage( "This is your animal companion: " + wolf.getName() );
    				if( plugin.wolfHandler != null ) {
    					player.sendMessage( wolf.getName() + " is a " + wolf.getType() + " type of wolf." );
    				}
    				if( plugin.hasPermission( player, "animalcompanion.level" ) ) {
    					player.sendMessage( wolf.getName() + "'s level is " + wolf.getLevel() + " with " + wolf.getExpToLevel() + " exp to next level." );
    				}
    				// Health counts half-hearts, so halving it gives hearts: a health of 16 is
    				// shown as 8.0 hearts.
    				player.sendMessage( wolf.getName() + "'s health is at " + ( targetWolf.getHealth() * 0.5d ) + " hearts." );
    				player.sendMessage( wolf.getName() + "'s AI type is set to: " + wolf.getAI() );
    				e.setCancelled( true );
    				return;
    			} else {
    				// Any other item makes a standing wolf drop its anger and its target. A
    				// sitting wolf is left as it is, and the event is not cancelled.
    				if( !targetWolf.isSitting() ) {
	    				targetWolf.setAngry( false );
	    				targetWolf.setTarget( null );
    				}
    				player.sendMessage( wolf.getName() + ": woof!" );
    			}
    		} else {
    			player.sendMessage( "This is " + wolf.getOwnerName() + "'s animal companion: " + wolf.getName() );
    		}
    	} else if( targetWolf.getOwner() != null && player.getDisplayName().equals( ( (Player)targetWolf.getOwner() ).getDisplayName() ) ) {
			// Registration needs the register permission and either infinitewolves or a count
			// below the cap. With m_WolfCap of 3, a player owning 2 companions may register
			// another, and one owning 3 may not.
			if( plugin.hasPermission( player, "animalcompanion.register" ) && ( plugin.hasPermission( player, "animalcompanion.infinitewolves" ) || plugin.findOwnedByNum( player ) < plugin.m_WolfCap ) ) {
				// When createNew returns false nothing is registered and the player is just told
				// the wolf is theirs.
				if( !plugin.createNew( player, targetWolf ) ) {
					player.sendMessage( "This is your wolf." );
					return;
				}
				// Looks the entry up again so the newly created companion can be queued for naming
				// through chat.
				wolf = plugin.getAnimalCompanion( targetWolf );
				if( wolf != null && plugin.m_RenameOnTame ) {
					plugin.m_PlayerListener.m_WolvesToName.add( wolf );
					player.sendMessage( "You have registered a new animal companion. You will need to name him. You can do that by speaking his name now." );
				} else {
					player.sendMessage( "You have registered a new animal companion. You will need to name him. To do so use the '/animalcompanion setname' command. Your wolf is currently called 'Unnamed'." );
				}
				e.setCancelled( true );
				return;
			} else {
				player.sendMessage( "You cannot register a new wolf because you either do not have permission or you have reached your max." );
			}
		} else if( targetWolf.getOwner() != null ) {
			player.sendMessage( "This is " + ( (Player)targetWolf.getOwner() ).getDisplayName() + "'s wolf." );
		}
    }
    
    /**
     * Only arm swings count. A swing while holding item 287 first looks for a wolf to steer and
     * otherwise switches to targeting.
     */
    public void onPlayerAnimation( PlayerAnimationEvent e ) {
    	if( e.getAnimationType() != PlayerAnimationType.ARM_SWING ) {
    		return;
    	}
    	Player player = e.getPlayer();
    	if( player.getItemInHand().getTypeId() == 287 ) { // left click with string - try to either move or target your wolves
    		List< Entity > possibleWolves = player.getNearbyEntities( 1.5d, 1.5d, 1.5d );
    		AnimalCompanionEntry wolf = null;
    		int i;
    		// Searches within 1.5 blocks for a registered wolf that this player owns and is
    		// riding. The loop breaks on the first match. Every other registered wolf resets the
    		// variable, so after the loop it is non-null only on a match.
    		for( i = 0; i < possibleWolves.size(); i++ ) { // attempt to find a wolf you are riding for movement first
    			if( possibleWolves.get( i ) instanceof Wolf ) {
    				wolf = plugin.getAnimalCompanion( (Wolf)possibleWolves.get( i ) );
    				if( wolf != null ) {
    					if( wolf.isMounted() && wolf.isOwner( player ) ) {
    						break;
    					}
    					wolf = null;
    				}
    			}
    		}
    		// Finds the block the player looks at, up to 200 blocks away, treating the block ids
    		// in m_Transparent as see-through. Both modes use this block.
    		Block targetBlock = player.getTargetBlock( (HashSet<Byte>)plugin.m_Transparent, 200 );
    		if( wolf != null ) { // moving mode
    			// Moving mode: the ridden wolf is sent to the block one above the one looked at,
    			// which is the space standing on it.
    			wolf.moveTo( targetBlock.getLocation().add( 0.0d, 1.0d, 0.0d ) );
    			return;
    		}
    		// targetting mode
    		possibleWolves = player.getNearbyEntities( plugin.m_WolfTargetRange, plugin.m_WolfTargetRange, plugin.m_WolfTargetRange );
    		List< AnimalCompanionEntry > wolves = new LinkedList< AnimalCompanionEntry >();
    		for( i = 0; i < possibleWolves.size(); i++ ) {
    			if( possibleWolves.get( i ) instanceof Wolf ) {
    				wolf = plugin.getAnimalCompanion( (Wolf)possibleWolves.get( i ) );
    				if( wolf != null ) {
    					if( wolf.isOwner( player ) ) {
    						wolves.add( wolf );
    					} else {
    						wolf = null;
    					}
    				}
    			}
    		}
    		if( wolves.size() > 0 ) {
    			// Spawns a snowball half a block above the block looked at and uses it as a probe
    			// to find entities within 1.5 blocks of that point. It is removed at once, and its
    			// location is still used for the distance comparisons below.
    			Snowball targetter = player.getWorld().spawn( targetBlock.getLocation().add( 0.0d, 0.5d, 0.0d ), Snowball.class );
    			List< Entity > entities = targetter.getNearbyEntities( 1.5d, 1.5d, 1.5d );
    			targetter.remove();
    			// A distance of 0.0 means no candidate has been picked yet. The first eligible
    			// entity is always taken. A later one replaces it only if it is not a player and
    			// stands closer to the block looked at.
    			double distance = 0.0d;
    			LivingEntity target = null;
    			for( i = 0; i < entities.size(); i++ ) { // try to find the closest entity to the target block to be the most likely target
    				if( entities.get( i ) instanceof LivingEntity ) {
    					// Skips the wolves' owner. Every wolf in the list passed isOwner(player),
    					// so testing against the first entry is the same as testing against the
    					// acting player.
    					if( !( entities.get( i ) instanceof Player ) || ( entities.get( i ) instanceof Player && !wolves.get( 0 ).isOwner( (Player)entities.get( i ) ) ) ) {
							if( distance == 0.0d ) {
								target = (LivingEntity)entities.get( i );
								distance = targetter.getLocation().distance( entities.get( i ).getLocation() );
							} else if( !( entities.get( i ) instanceof Player ) ) {
								if( targetter.getLocation().distance( entities.get( i ).getLocation() ) < distance ) {
									target = (LivingEntity)entities.get( i );
									distance = targetter.getLocation().distance( entities.get( i ).getLocation() );
								}
							}
    					}
    				}
    			}
    			if( target != null ) {
    				// All of the owner's wolves in range get the same target. If no candidate was
    				// found, no wolf's target changes.
    				for( i = 0; i < wolves.size(); i++ ) {
    					wolves.get( i ).setTarget( target );
    				}
    			}
    		}
    	}
    }
    
    /**
     * Only chat from a player with a queued wolf is intercepted, and it is checked against the
     * first queued entry that player owns. A player with two queued wolves names them in list
     * order, one message each. Every attempt, accepted or rejected, is cancelled so the name does
     * not reach public chat.
     */
    public void onPlayerChat( PlayerChatEvent e ) {
    	Player player = e.getPlayer();
    	for( int i = 0; i < this.m_WolvesToName.size(); i++ ) {
    		if( this.m_WolvesToName.get( i ).isOwner( player ) ) {
    			if( e.getMessage().indexOf( " " ) != -1 ) {
    				player.sendMessage( "You cannot use spaces in the name of an animal companion." );
    				e.setCancelled( true );
    				return;
    			}
    			// Names may not contain the platform's file separator or path separator, such as
    			// '/' and ':' on Unix-like systems. A name is kept only if it has no spaces,
    			// neither separator, and setName accepts it.
    			if( e.getMessage().indexOf( File.separator ) != -1 ) {
    				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
    				e.setCancelled( true );
    				return;
    			}
    			if( e.getMessage().indexOf( File.pathSeparator ) != -1 ) {
    				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
    				e.setCancelled( true );
    				return;
    			}
    			if( !this.m_WolvesToName.get( i ).setName( e.getMessage() ) ) {
    				player.sendMessage( "The name " + e.getMessage() + " is already taken." );
    				e.setCancelled( true );
    				return;
    			}
    			// Removing by index is safe because the method returns straight after, so the loop
    			// never reads a shifted index.
    			this.m_WolvesToName.remove( i );
    			player.sendMessage( "You have named your animal companion: " + e.getMessage() );
    			e.setCancelled( true );
    			return;
    		}
    	}
    }
    
    /**
     * Handles "/ac" and "/animalcompanion" text commands before normal command dispatch. Each
     * recognised subcommand cancels the event so the server does not process it further. An
     * unrecognised subcommand such as "/ac foo" falls through uncancelled.
     */
    public void onPlayerCommandPreprocess( PlayerCommandPreprocessEvent e ) {
    	Player player = e.getPlayer();
    	
    	// The whole message is lowercased, so names and arguments reach the lookups and setName in
    	// lower case: "/AC SetName Rex Max" is handled as "setname rex max" and names the wolf
    	// "max".
    	String body = e.getMessage().toLowerCase();
    	// A prefix only counts when a space follows it. A bare "/ac" fails this test and is
    	// answered by the help message at the end.
    	if( body.indexOf( "/ac " ) == 0 || body.indexOf( "/animalcompanion " ) == 0 ) {
    		// Every subcommand requires both the ownwolves and register permissions. Some
    		// subcommands check an extra permission of their own.
    		if( !plugin.hasPermission( player, "animalcompanion.ownwolves" ) || !plugin.hasPermission( player, "animalcompanion.register" ) ) {
    			player.sendMessage( "You do not have permission to use this command." );
    			e.setCancelled( true );
    			return;
    		}
    		if( body.indexOf( "/ac " ) == 0 ) {
    			body = body.replaceFirst( "/ac ", "" );
    		} else {
    			body = body.replaceFirst( "/animalcompanion ", "" );
    		}
    		String wolfName = "";
    		// Expects "setname <current> <new>". After stripping, "rex max" gives wolfName "rex",
    		// and the new name is what follows "rex ". The companion is looked up under the
    		// player's display name.
    		if( body.indexOf( "setname " ) == 0 ) {
    			body = body.replaceFirst( "setname ", "" );
    			if( body.indexOf( " " ) == -1 ) {
    				player.sendMessage( "Invalid number of arguements for this command." );
    				player.sendMessage( "[current name] [new name]" );
    				e.setCancelled( true );
    				return;
    			}
    			wolfName = body.substring( 0, body.indexOf( " " ) );
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				// Pattern.quote makes the current name match literally, so characters with a
    				// regex meaning in it cannot change which text is removed.
    				String newName = body.replaceFirst( Pattern.quote( wolfName + " " ), "" );
    				// "setname rex " with nothing after the space leaves an empty new name, which
    				// is rejected here.
    				if( newName.length() == 0 ) {
    					player.sendMessage( "Invalid number of arguements for this command." );
        				player.sendMessage( "[current name] [new name]" );
        				e.setCancelled( true );
        				return;
    				}
    				// Applies the same rules as naming by chat: the new name may not contain
    				// spaces or either file separator character.
    				if( newName.indexOf( " " ) != -1 ) {
        				player.sendMessage( "You cannot use spaces in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
        			if( newName.indexOf( File.separator ) != -1 ) {
        				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
        			if( newName.indexOf( File.pathSeparator ) != -1 ) {
        				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
    				if( wolf.setName( newName ) ) {
    					player.sendMessage( "You have named your animal companion: " + newName );
    				} else {
    					player.sendMessage( "The name " + newName + " is already taken." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// "rename" is an alias of "setname" with identical parsing and checks.
    		if( body.indexOf( "rename " ) == 0 ) {
    			body = body.replaceFirst( "rename ", "" );
    			if( body.indexOf( " " ) == -1 ) {
    				player.sendMessage( "Invalid number of arguements for this command." );
    				player.sendMessage( "[current name] [new name]" );
    				e.setCancelled( true );
    				return;
    			}
    			wolfName = body.substring( 0, body.indexOf( " " ) );
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				String newName = body.replaceFirst( Pattern.quote( wolfName + " " ), "" );
    				if( newName.length() == 0 ) {
    					player.sendMessage( "Invalid number of arguements for this command." );
        				player.sendMessage( "[current name] [new name]" );
        				e.setCancelled( true );
        				return;
    				}
    				if( newName.indexOf( " " ) != -1 ) {
        				player.sendMessage( "You cannot use spaces in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
        			if( newName.indexOf( File.separator ) != -1 ) {
        				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
        			if( newName.indexOf( File.pathSeparator ) != -1 ) {
        				player.sendMessage( "You cannot use seperators in the name of an animal companion." );
        				e.setCancelled( true );
        				return;
        			}
    				if( wolf.setName( newName ) ) {
    					player.sendMessage( "You have named your animal companion: " + newName );
    				} else {
    					player.sendMessage( "The name " + newName + " is already taken." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Everything after "tp " is taken as the wolf name, so "tp rex" looks up "rex".
    		// teleportToOwner returning false produces one message covering both of its failure
    		// cases.
    		if( body.indexOf( "tp " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.teleport" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "tp ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.teleportToOwner() ) {
    					player.sendMessage( wolf.getName() + " has teleported to you." );
    				} else {
    					player.sendMessage( "Your animal companion could either not be found, or is sitting." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Alias of "tp".
    		if( body.indexOf( "teleport " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.teleport" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "teleport ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.teleportToOwner() ) {
    					player.sendMessage( wolf.getName() + " has teleported to you." );
    				} else {
    					player.sendMessage( "Your animal companion could either not be found, or is sitting." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Reports the world name and block coordinates, echoing the name as typed (lowercased)
    		// rather than the stored name.
    		if( body.indexOf( "loc " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.locate" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "loc ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				Location loc = wolf.getLocation();
    				if( loc != null ) {
    					player.sendMessage( wolfName + " is currently at: " + loc.getWorld().getName() + " - " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() );
    				} else {
    					player.sendMessage( wolfName + " is not currently loaded in world." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Same lookup as "loc", but the location is printed with Location.toString instead of
    		// block coordinates.
    		if( body.indexOf( "location " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.locate" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "location ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.getLocation() != null ) {
    					player.sendMessage( wolfName + " is currently at: " + wolf.getLocation().toString() );
    				} else {
    					player.sendMessage( wolfName + " is not currently loaded in world." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Expects "setai <name> <type>". The remaining text after the name goes to setAI, and
    		// the success message echoes the stored value from getAI().
    		if( body.indexOf( "setai " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.setai" ) ) {
    				player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
    			}
    			body = body.replaceFirst( "setai ", "" );
    			if( body.indexOf( " " ) == -1 ) {
    				player.sendMessage( "Invalid number of arguements for this command." );
    				player.sendMessage( "[name] [ai type]" );
    				e.setCancelled( true );
    				return;
    			}
    			wolfName = body.substring( 0, body.indexOf( " " ) );
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				String newAI = body.replaceFirst( Pattern.quote( wolfName + " " ), "" );
    				if( wolf.setAI( newAI ) ) {
    					player.sendMessage( "You have set " + wolf.getName() + "'s AI to: " + wolf.getAI() );
    				} else {
    					player.sendMessage( "Ai type '" + newAI + "' was not a recognized type." );
    					player.sendMessage( "The recognized AI types are: Default, Passive, Defensive, Aggressive, and Hunter" );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Alias of "setai", except that the success message echoes the typed lowercase AI text
    		// instead of getAI().
    		if( body.indexOf( "ai " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.setai" ) ) {
    				player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
    			}
    			body = body.replaceFirst( "ai ", "" );
    			if( body.indexOf( " " ) == -1 ) {
    				player.sendMessage( "Invalid number of arguements for this command." );
    				player.sendMessage( "[name] [ai type]" );
    				e.setCancelled( true );
    				return;
    			}
    			wolfName = body.substring( 0, body.indexOf( " " ) );
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				String newAI = body.replaceFirst( Pattern.quote( wolfName + " " ), "" );
    				if( wolf.setAI( newAI ) ) {
    					player.sendMessage( "You have set " + wolf.getName() + "'s AI to: " + newAI );
    				} else {
    					player.sendMessage( "Ai type '" + newAI + "' was not a recognized type." );
    					player.sendMessage( "The recognized AI types are: Default, Passive, Defensive, Aggressive, and Hunter" );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Needs only the base command permissions. The message reads the name before release()
    		// runs.
    		if( body.indexOf( "release " ) == 0 ) {
    			body = body.replaceFirst( "release ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				player.sendMessage( "You released your animal companion '" + wolf.getName() + "' back into the wild." );
    				wolf.release();
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Admin-only. The first word is taken as the owner's name and the rest as the wolf's,
    		// and the lookup uses those lowercased names rather than the caller's display name.
    		if( body.indexOf( "respawn " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.admin" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "respawn ", "" );
    			if( body.indexOf( " " ) == -1 ) {
    				player.sendMessage( "Invalid number of arguements for this command." );
    				player.sendMessage( "[player name] [wolf name]" );
    				e.setCancelled( true );
    				return;
    			}
    			String playerName = body.substring( 0, body.indexOf( " " ) );
    			wolfName = body.replaceFirst( playerName + " ", "" );
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, playerName );
    			if( wolf != null ) {
    				// A respawn time of 1 makes the wolf due back on the next AI run.
    				wolf.respawn( 1 );
    				player.sendMessage( "You have killed " + playerName + "'s animal companion '" + wolfName + "' and it will respawn momentarily." );
    			} else {
    				player.sendMessage( "There was no animal companion found for that player of that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Requires both the pack permission and the m_PackWolves flag.
    		if( body.indexOf( "inventory " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.pack" ) || !plugin.m_PackWolves ) {
    				player.sendMessage( "You do not have permission to use this command." );
    				e.setCancelled( true );
    				return;
    			}
    			body = body.replaceFirst( "inventory ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				// The player must be in the same world as a loaded pack wolf and within 5 blocks
    				// of it. Opening the inventory sits the wolf down, and picking it up stands the
    				// wolf again.
    				if( wolf.isPackWolf() && wolf.getLocation() != null && wolf.getLocation().getWorld() == player.getWorld() && wolf.getLocation().distance( player.getLocation() ) < 5.0d ) {
    					if( wolf.getChest() == null ) {
    						wolf.openInventory( player );
    						wolf.setSitting( true );
    					} else {
    						if( wolf.retrieveChest() ) {
    							player.sendMessage( wolf.getName() + " has picked up its inventory." );
    						}
    						wolf.setSitting( false );
    					}
    				} else if( !wolf.isPackWolf() ) {
    					player.sendMessage( "This is not a pack wolf." );
    				} else {
    					player.sendMessage( "Get closer before using this command." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Alias of "inventory" with identical checks.
    		if( body.indexOf( "inv " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.pack" ) || !plugin.m_PackWolves ) {
    				player.sendMessage( "You do not have permission to use this command." );
    				e.setCancelled( true );
    				return;
    			}
    			body = body.replaceFirst( "inv ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.isPackWolf() && wolf.getLocation() != null && wolf.getLocation().getWorld() == player.getWorld() && wolf.getLocation().distance( player.getLocation() ) < 5.0d ) {
    					if( wolf.getChest() == null ) {
    						wolf.openInventory( player );
    						wolf.setSitting( true );
    					} else {
    						if( wolf.retrieveChest() ) {
    							player.sendMessage( wolf.getName() + " has picked up its inventory." );
    						}
    						wolf.setSitting( false );
    					}
    				} else if( !wolf.isPackWolf() ) {
    					player.sendMessage( "This is not a pack wolf." );
    				} else {
    					player.sendMessage( "Get closer before using this command." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Prints the same details as the item-352 right-click, without the opening line.
    		// Health here comes from the entry, which does not need the wolf to be targeted in the
    		// world.
    		if( body.indexOf( "info " ) == 0 ) {
    			if( !plugin.hasPermission( player, "animalcompanion.info" ) ) {
        			player.sendMessage( "You do not have permission to use this command." );
        			e.setCancelled( true );
        			return;
        		}
    			body = body.replaceFirst( "info ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( plugin.wolfHandler != null ) {
    					player.sendMessage( wolf.getName() + " is a " + wolf.getType() + " type of wolf." );
    				}
    				if( plugin.hasPermission( player, "animalcompanion.level" ) ) {
    					player.sendMessage( wolf.getName() + "'s level is " + wolf.getLevel() + " with " + wolf.getExpToLevel() + " exp to next level." );
    				}
    				player.sendMessage( wolf.getName() + "'s health is at " + ( wolf.getHealth() * 0.5d ) + " hearts." );
    				player.sendMessage( wolf.getName() + "'s AI type is set to: " + wolf.getAI() );
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Matches "list" with no trailing space, so any subcommand starting with "list" shows
    		// this. The count comes from findOwnedByNum, then the name of each owned entry in
    		// m_Wolves is printed.
    		if( body.indexOf( "list" ) == 0 ) {
    			player.sendMessage( "You currently have " + plugin.findOwnedByNum( player ) + " animal companion(s)." );
    			for( int i = 0; i < plugin.m_Wolves.size(); i++ ) {
    				if( plugin.m_Wolves.get( i ).isOwner( player ) ) {
    					player.sendMessage( plugin.m_Wolves.get( i ).getName() );
    				}
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// Needs only the base permissions. A wolf that is not being ridden is reported instead
    		// of dismounted.
    		if( body.indexOf( "dismount " ) == 0 ) {
    			body = body.replaceFirst( "dismount ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.isMounted() ) {
    					wolf.dismount();
    					player.sendMessage( "You dismount from " + wolf.getName() + "." );
    				} else {
    					player.sendMessage( "That companion is not currently being ridden." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    		// makeNormal returns false when the wolf has neither special behaviour. Either way the
    		// result is reported.
    		if( body.indexOf( "makenormal " ) == 0 ) {
    			body = body.replaceFirst( "makenormal ", "" );
    			wolfName = body;
    			AnimalCompanionEntry wolf = plugin.getAnimalCompanion( wolfName, player.getDisplayName() );
    			if( wolf != null ) {
    				if( wolf.makeNormal() ) {
    					player.sendMessage( wolf.getName() + " has been made into a normal companion." );
    				} else {
    					player.sendMessage( wolf.getName() + " does not have any special behaviors." );
    				}
    			} else {
    				player.sendMessage( "No animal companion that you own was found with that name." );
    			}
    			e.setCancelled( true );
    			return;
    		}
    	}
    	// Help text for a bare command, matched case-insensitively against the original message.
    	if( e.getMessage().equalsIgnoreCase( "/ac" ) || e.getMessage().equalsIgnoreCase( "/animalcompanion" ) ) {
    		player.sendMessage( "Valid commands are: setname or rename, teleport or tp, location or loc, setai or ai, inventory or inv, release, dismount, and info" );
    		e.setCancelled( true );
    		return;
    	}
    }
    
    /**
     * Points every entry owned by the joining player at that player's new Player object. This way
     * the entries hold a reference from the current session.
     */
    public void onPlayerLogin( PlayerLoginEvent e ) {
    	Player player = e.getPlayer();
    	for( int i = 0; i < plugin.m_Wolves.size(); i++ ) {
    		if( plugin.m_Wolves.get( i ).isOwner( player ) ) {
    			plugin.m_Wolves.get( i ).linkOwner( player );
    		}
    	}
    }
}
