package com.elbenix.tennessee.AnimalCompanion;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityTargetEvent;

public class AnimalCompanionEntityListener extends EntityListener {

    private AnimalCompanion plugin;

    public AnimalCompanionEntityListener(AnimalCompanion instance)
    {
        plugin = instance;
    }

    public void onEntityDamage(EntityDamageEvent e)
    {
    	// Sanity checks, just in case.
        if (e.isCancelled()) return;
        Entity damagedEntity = e.getEntity();
        World this_world = damagedEntity.getWorld();

        //----------------------------------------------------------------------------------------
        //------------------------------- Tamed wolf is being damaged ----------------------------
        //----------------------------------------------------------------------------------------

        if (damagedEntity instanceof Wolf)
        {
        	// This is a tamed wolf being damaged.
            if (((Wolf) damagedEntity).isTamed())
            {
                AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) damagedEntity);

                // Damage of exactly 200 to a registered wolf is left alone.
            	if (e.getDamage() == 200 && wolf != null)
            	{
            		// Returning here leaves the event uncancelled and untouched, so this damage
            		// also skips PvP, offline, respawn and immunity handling. onEntityDeath skips
            		// respawn for the same value of 200.
            		return;
            	}

            	// --->  Non-contact Damages

            	// This is an attack with a projectile or entity.
                if (!e.getCause().equals(DamageCause.CONTACT) &&
                		(e.getCause().equals(DamageCause.ENTITY_ATTACK) || e.getCause().equals(DamageCause.PROJECTILE)))
                {
                    Object o = null;
                    // Entity Attack
                    if (e.getCause().equals(DamageCause.ENTITY_ATTACK))
                    {
                        // The cast relies on ENTITY_ATTACK damage arriving as an
                        // EntityDamageByEntityEvent. For PROJECTILE the rule below is checked
                        // against the shooter, not the projectile.
                        o = ((EntityDamageByEntityEvent) e).getDamager();
                    }
                    // Projectile attack
                    else if (e.getCause().equals(DamageCause.PROJECTILE))
                    {
                        o = ((Projectile) ((EntityDamageByEntityEvent) e).getDamager()).getShooter();
                    }

                    // With no damager or shooter, nobody can be checked, so the event is let
                    // through with no immunities applied.
                    if (o == null) return;

                    //---------------------------------------------------------
                    //-----------------PvP Protection Module-------------------
                    //---------------------------------------------------------
                    
                    // PvP Protection module. If the attacker is the owner, cancel the event (and rotate the AI
                    // if he holds the control item). If the attacker is another player and it's not a PvP world, cancel the event.
                    if (o instanceof Player && plugin.m_PvPProtection)
                    {
                    	// A hit from the registered owner is always cancelled, whether or not the
                    	// AI changes.
                    	if (wolf != null && wolf.isOwner((Player) o))
						{
                    		// If the owner's wand is in his hand
                    		if (((Player) o).getItemInHand().getTypeId() == 352 &&
                    				plugin.hasPermission((Player) o, "animalcompanion.setai"))
                    		{
                    			// Rotate through the AI options
                    			if (wolf.getAI().equalsIgnoreCase("default"))
                    			{
                    				wolf.setAI("Passive");
                    			}
                    			else if (wolf.getAI().equalsIgnoreCase("passive"))
                    			{
                    				wolf.setAI("Defensive");
                    			}
                    			else if (wolf.getAI().equalsIgnoreCase("defensive"))
                    			{
                    				wolf.setAI("Aggressive");
                    			}
                    			else if (wolf.getAI().equalsIgnoreCase("aggressive"))
                    			{
                    				wolf.setAI("Hunter");
                    			}
                    			else if (wolf.getAI().equalsIgnoreCase("hunter"))
                    			{
                    				wolf.setAI("Default");
                    			}
                    			else
                    			{
                    				wolf.setAI("Default");
                    			}
                    			((Player) o).sendMessage("You have set " + wolf.getName() + "'s AI to: " + wolf.getAI());
                    		}
							e.setCancelled(true);
							return;
						}

                        // Other players may hurt the wolf only where isPvP is true for the wolf's
                        // location.
                        if (!plugin.isPvP(damagedEntity.getLocation()))
                        {
                            e.setCancelled(true);
                            return;
                        }
                    }

                    // If a wolf is attacking another wolf with the same owner, call it off.
                    if (o instanceof Wolf && ((Wolf) o).isTamed())
                    {
                        AnimalCompanionEntry otherWolf = plugin.getAnimalCompanion((Wolf) o);

                        // Clearing the attacker's target stops the pursuit, not just this one hit.
                        if (wolf != null && otherWolf != null && wolf.isOwner(otherWolf.getOwner()))
                        {
                            otherWolf.setTarget(null);
                            e.setCancelled(true);
                            return;
                        }
                    }
                }

                // Get the owner.
                Player owner = null;
                // A null owner from getOwner is read by the next check as the owner being offline.
                if (wolf != null) owner = wolf.getOwner();

                //----------------------------------------------------------------------------------------
                //-----------------------------------Offline Damage Module--------------------------------
                //----------------------------------------------------------------------------------------

                // If offline damage protection is on and the owner is offline, stop.
                if (owner == null && wolf != null && plugin.m_OfflineProtection)
                {
                    if (e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player)
                    {
                        ((Player) ((EntityDamageByEntityEvent) e).getDamager()).sendMessage("You cannot damage this wolf.");
                    }
                    e.setCancelled(true);
                    return;
                }
                else if ((owner != null && wolf != null) &&
                        (!owner.isOnline() || owner.getWorld().getName() != this_world.getName()) &&
						plugin.m_OfflineProtection)
                {
                    // This branch also protects the wolf while its owner is online but in a
                    // different world.
                    if (e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player)
                    {
                        ((Player) ((EntityDamageByEntityEvent) e).getDamager()).sendMessage("You cannot damage this wolf.");
                    }
                    e.setCancelled(true);
                    return;
                }

                // Stop damage if the wolf is respawning.
                if (wolf != null && wolf.getRespawning())
                {
                    if (e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player)
                    {
                        ((Player) ((EntityDamageByEntityEvent) e).getDamager()).sendMessage("You cannot damage this wolf.");
                    }
                    e.setCancelled(true);
                    return;
                }


                // --->  Damage Immunities
                switch (e.getCause())
                {
                // Each immunity is looked up by a fixed string in m_DamageImmunities. FIRE_TICK
                // uses "FireTick", and both explosion causes share "Explosion".
                case CONTACT:
                    if (plugin.m_DamageImmunities.contains("Contact"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case ENTITY_ATTACK:
                    // A wolf hitting itself is always cancelled, before any immunity is checked.
                    if (((EntityDamageByEntityEvent) e).getDamager().getEntityId() == damagedEntity.getEntityId())
					{
						e.setCancelled(true);
						return;
					}


                    if (plugin.m_DamageImmunities.contains("Attack"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    if (wolf != null)
                    {
                        // Evasion acts as a probability, because Math.random() is in [0,1). For
                        // example, 0.25 dodges about one hit in four, 0 never dodges, and 1 or
                        // more always dodges.
                        if (Math.random() < wolf.getEvasion())
						{
							e.setCancelled(true);
							return;
						}

                        // The reduction is the share of damage negated, and the rest is truncated
                        // to an int. For example, 5 damage at 0.2 gives 4. A result below 1, such
                        // as 1 × (1 - 0.5), cancels the hit instead of dealing 0.
                        double dr = wolf.getDamageReduction();
                        if (e.getDamage() * (1 - dr) < 1)
                        {
                            e.setCancelled(true);
                            return;
                        }
                        else
                        {
                            // Returning here means melee damage to a registered wolf never reaches
                            // the later cases.
                            e.setDamage((int) (e.getDamage() * (1 - dr)));
                            return;
                        }
                    }

                    break;

                case PROJECTILE:
                    if (plugin.m_DamageImmunities.contains("Projectile"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    if (wolf != null)
                    {
                        if (Math.random() < wolf.getEvasion())
                        {
                            e.setCancelled(true);
                            return;
                        }

                        // Projectiles get the same evasion and reduction rules as melee. For
                        // example, 6 × (1 - 0.5) gives 3.
                        double dr = wolf.getDamageReduction();
                        if (e.getDamage() * (1 - dr) < 1) 
                        {
                            e.setCancelled(true);
                            return;
                        }
                        else{
                            e.setDamage((int) (e.getDamage() * (1 - dr)));
                            return;
                        }
                    }

                    break;

                case SUFFOCATION:
                    if (plugin.m_DamageImmunities.contains("Suffocation"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case FALL:
                    if (plugin.m_DamageImmunities.contains("Fall"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    // Fall damage is cut by a flat amount. With a reduction of 3, a fall of 5
                    // deals 2, and a fall of 3 or less is cancelled.
                    if (e.getDamage() <= plugin.m_FallDamageReduction)
                    {
                        e.setCancelled(true);
                        return;
                    }
                    else
                    {
                        e.setDamage(e.getDamage() - plugin.m_FallDamageReduction);
                        return;
                    }
                    
                case FIRE:
                    if (plugin.m_DamageImmunities.contains("Fire"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case FIRE_TICK:
                    if (plugin.m_DamageImmunities.contains("FireTick"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    // Max fire tick reductions.
                    if (damagedEntity.getFireTicks() > plugin.m_MaxFireTicks)
                    {
                        // Remaining burn time is capped at one tick below m_MaxFireTicks, for
                        // example 59 when the maximum is 60. The current tick's damage still
                        // applies.
                        damagedEntity.setFireTicks(plugin.m_MaxFireTicks - 1);
                    }

                    break;
                    
                case LAVA:
                    if (plugin.m_DamageImmunities.contains("Lava"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case DROWNING:
                    if (plugin.m_DamageImmunities.contains("Drowning"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case BLOCK_EXPLOSION:
				case ENTITY_EXPLOSION:
                    if (plugin.m_DamageImmunities.contains("Explosion"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    // Explosions can be evaded but get no damage reduction.
                    if (wolf != null && Math.random() < wolf.getEvasion())
					{
						e.setCancelled(true);
						return;
					}

                    break;

                case VOID:
                    if (plugin.m_DamageImmunities.contains("Void"))
                    {
                        // With void immunity, the wolf is moved to its owner, where the owner is
                        // known, before the damage is cancelled.
                        if (owner != null)
                            damagedEntity.teleport(owner);
                        e.setCancelled(true);
                        return;
                    }

                    break;

                case LIGHTNING:
                    if (plugin.m_DamageImmunities.contains("Lightning"))
                    {
                        e.setCancelled(true);
                        return;
                    }

                    // Lightning, like explosions, can be evaded but gets no damage reduction.
                    if (wolf != null && Math.random() < wolf.getEvasion())
					{
						e.setCancelled(true);
						return;
					}

                    break;
                } // --- End switch
            }
        }

        //----------------------------------------------------------------------------------------
        //------------------------- Tamed wolf called to help owner -----------------------------
        //----------------------------------------------------------------------------------------
        else
        {
        	// This is not damage that the wolf should care about.
        	if (e.getCause().equals(DamageCause.CONTACT))
        	{
        	    // Contact damage to anything other than a wolf is ignored completely, including
        	    // the extra-damage step below.
        	    return;
    	    }
        	// If the entity being attacked is a player and the damage cause is an entity attack or a projectile
        	else if ((e.getCause().equals(DamageCause.ENTITY_ATTACK) || e.getCause().equals(DamageCause.PROJECTILE)) &&
        			damagedEntity instanceof Player)
        	{
        		// This stays null when the damager is neither a living entity nor a projectile.
        		LivingEntity attackingEntity = null;

                // Find out what is attacking.
        	    if (((EntityDamageByEntityEvent) e).getDamager() instanceof LivingEntity)
        	    {
                	attackingEntity = (LivingEntity) ((EntityDamageByEntityEvent) e).getDamager();
                }
    	        else if (((EntityDamageByEntityEvent) e).getDamager() instanceof Projectile)
        	    {
                	attackingEntity = ((Projectile) ((EntityDamageByEntityEvent) e).getDamager()).getShooter();
            	}

                // Get a list of nearby entities.
                List<Entity> possibleWolves = damagedEntity.getNearbyEntities(plugin.m_WolfTargetRange, plugin.m_WolfTargetRange, plugin.m_WolfTargetRange);
            	// The range is applied on all three axes, so the search is a box around the
            	// attacked player.
            	for (int i = 0; i < possibleWolves.size(); i++)
				{
        	        if (possibleWolves.get(i) instanceof Wolf)
                	{
            	        AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) possibleWolves.get(i));

        	            // If the wolf belongs to the attacked player, is not sitting, is not already angry at someone, and is aggressive or defensive, set the target.
						if (wolf != null && !((Wolf) possibleWolves.get(i)).isSitting() &&
							wolf.isOwner((Player) damagedEntity) &&
								(wolf.getTarget() == null ||
								(wolf.getTarget() instanceof Player &&
								wolf.isOwner((Player) wolf.getTarget()))) &&
								(wolf.getAI().equalsIgnoreCase("aggressive") ||
								wolf.getAI().equalsIgnoreCase("defensive")))
                    {
                        // Only the attacked player's own registered wolves that are standing join
                        // in, and only with Aggressive or Defensive AI. A current target is
                        // replaced only if it is empty or is the owner, so wolves already fighting
                        // something else keep their target.
                        wolf.setTarget(attackingEntity);
                    }
                }
            }
        	}
        	
        	// This runs for any entity that is not a wolf, including players. The bonus applies
        	// only when the attacker is a registered tamed wolf.
        	if (e.getCause().equals(DamageCause.ENTITY_ATTACK))
        	{
        		LivingEntity attackingEntity = (LivingEntity) ((EntityDamageByEntityEvent) e).getDamager();
        		if (attackingEntity instanceof Wolf && ((Wolf) attackingEntity).isTamed())
        		{
        			AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) attackingEntity);
        			if (wolf != null)
        			{
        				// In the game, a hit landing during the victim's no-damage window is
        				// reduced by its stored last damage. Clearing it keeps the boosted hit
        				// from being discounted.
        				if (damagedEntity instanceof LivingEntity)
        				{
        					((LivingEntity) damagedEntity).setLastDamage(0);
        				}
        				// The bonus is flat. For example, 4 damage with 2 extra deals 6.
        				e.setDamage(e.getDamage() + wolf.getExtraDamage());
        			}
        		}
        	}
        }
    }

    // Death event.
    public void onEntityDeath(EntityDeathEvent e)
    {
        Entity deadEntity = e.getEntity();

        //----------------------------------------------------------------------------------------
        //------------------------------Respawn Module--------------------------------------------
        //----------------------------------------------------------------------------------------
        /*
         *
         * Checks to see if the dead entity is a tamed wolf
         * If it is, it will handle the respawn module.
         *
         */

        if (deadEntity instanceof Wolf && ((Wolf) deadEntity).isTamed() && plugin.m_RespawnOn)
        {
        	((Wolf) deadEntity).setAngry(false);

        	// No respawn if the last damage was exactly 200.
            if (((Wolf) deadEntity).getLastDamage() == 200)
			{
				// This return also skips the EXP module, so killing such a wolf grants no EXP.
				return;
			}
            AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) deadEntity);
            // A wolf that is teleporting is not respawned and falls through to the EXP module.
            if (wolf != null && !wolf.getTeleporting())
            {
                Player owner = wolf.getOwner();

                // A null owner skips the permission check and the messages, but the wolf still
                // respawns below.
                if (owner != null)
                {
                    // Don't respawn the wolf if the player doesn't have permissions.
                    if (!plugin.hasPermission(owner, "animalcompanion.respawn")) return;

                    // The AI check runs before the respawn is scheduled.
                    wolf.AICheck();
                    
                    owner.sendMessage(wolf.getName() + " has taken too much damage and has run off to heal. Your wolf will be back soon.");
                    plugin.Console(wolf.getName() + " has died and is respawning.");
				}

                wolf.respawn(plugin.m_RespawnTime);

                // A respawning wolf's death never grants EXP to whatever killed it.
                return;
            }
        }


        //----------------------------------------------------------------------------------------
        //--------------------------------Gain EXP Module-----------------------------------------
        //----------------------------------------------------------------------------------------
        /*
         *
         * If a tamed wolf kills a creature, grant EXP to the wolf based on the creature it killed.
         *
         */

        // Get the last damage that this entity received (the killing blow).
        EntityDamageEvent lastDamage = e.getEntity().getLastDamageCause();

        // If it was from an enity
        if (lastDamage instanceof EntityDamageByEntityEvent)
        {
            // Only the final blow counts, so a creature softened by a wolf but finished by
            // something else gives no EXP.
            Entity killer = ((EntityDamageByEntityEvent) lastDamage).getDamager();

            // If the killer was a tamed wolf
            if ((killer instanceof Wolf && ((Wolf) killer).isTamed()) ||
            		(killer instanceof Snowball &&
            		((Snowball) killer).getShooter() instanceof Wolf &&
            		((Wolf) ((Snowball) killer).getShooter()).isTamed()))
            {
            	AnimalCompanionEntry wolf;
    
            	// If the wolf pounced.
            	if (killer instanceof Wolf)
            	{
      		        wolf = plugin.getAnimalCompanion((Wolf) killer);
            	}
            	// Otherwise, he threw a snowball.
            	else
            	{
            		wolf = plugin.getAnimalCompanion((Wolf) ((Snowball) killer).getShooter());
            	}

                // If the wolf exists and the player has sufficient permissions, let him earn EXP.
                if (wolf != null && plugin.hasPermission(wolf.getOwner(), "animalcompanion.level"))
				{
                    // Check to see what was killed and add EXP as appropriate.
					if (deadEntity instanceof Chicken)
    	            {
        	            wolf.addEXP(plugin.m_EXP_Chicken);
	                }
	                else if (deadEntity instanceof Cow)
   			        {
       			        wolf.addEXP(plugin.m_EXP_Cow);
   			        }
    		        else if (deadEntity instanceof Creeper)
	                {
                    	wolf.addEXP(plugin.m_EXP_Creeper);
               		}
                	else if (deadEntity instanceof Ghast)
                	{
		                wolf.addEXP(plugin.m_EXP_Ghast);
            		}
					else if (deadEntity instanceof Giant)
   			        {
                        wolf.addEXP(plugin.m_EXP_Giant);
        	        }
                	else if (deadEntity instanceof Pig)
	                {
   		                wolf.addEXP(plugin.m_EXP_Pig);
       			    }
    		        else if (deadEntity instanceof PigZombie)
   			        {
       			        wolf.addEXP(plugin.m_EXP_PigZombie);
   			        }
					else if (deadEntity instanceof Sheep)
   			        {
                        wolf.addEXP(plugin.m_EXP_Sheep);
        	        }
                	else if (deadEntity instanceof Skeleton)
	                {
		                wolf.addEXP(plugin.m_EXP_Skeleton);
            		}
                	else if (deadEntity instanceof Spider)
                	{
		                wolf.addEXP(plugin.m_EXP_Spider);
            		}
        	        else if (deadEntity instanceof Squid)
    	            {
	                    wolf.addEXP(plugin.m_EXP_Squid);
                	}
                	else if (deadEntity instanceof Wolf)
	                {
   		                wolf.addEXP(plugin.m_EXP_Wolf);
       			    }
                	else if (deadEntity instanceof Zombie)
	                {
		                wolf.addEXP(plugin.m_EXP_Zombie);
            		}
                	else if (deadEntity instanceof Slime)
	                {
		                wolf.addEXP(plugin.m_EXP_Slime);
            		}
				}
            }
        }

    }

    // Fired when an entity targets something.
    public void onEntityTarget(EntityTargetEvent e)
    {
    	// Sanity checks.
    	Entity hostileEntity = e.getEntity();
    	World this_world = e.getEntity().getWorld();
        Entity targetEntity = e.getTarget();

        //----------------------------------------------------------------------------------------
        //--------------------------------Defensive Protect-Owner Module--------------------------
        //----------------------------------------------------------------------------------------
        /*
         *
         * If a player is targeted by a tamed wolf, nearby defensive or aggressive
         * wolves of that player set their target to the hostile wolf.
         *
         */

        if (targetEntity instanceof Player && hostileEntity instanceof LivingEntity)
        {
            // This stays null unless the hostile entity is a registered tamed wolf.
            AnimalCompanionEntry hostileWolf = null;
        	if (hostileEntity instanceof Wolf && ((Wolf) hostileEntity).isTamed())
        	{
        		hostileWolf = plugin.getAnimalCompanion((Wolf) hostileEntity);
        	}
        	// Get a list of nearby entities.

            List<Entity> possibleWolves = targetEntity.getNearbyEntities(plugin.m_WolfTargetRange, plugin.m_WolfTargetRange, plugin.m_WolfTargetRange);
            for (int i = 0; i < possibleWolves.size(); i++)
            {
            	// If they're tamed wolves,
            	if (possibleWolves.get(i) instanceof Wolf)
                {
                	// hostileWolf must be non-null and belong to another owner. So only another
                	// owner's registered wolf turning on the player triggers a defence; other mobs
                	// targeting the player do nothing here.
                	AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) possibleWolves.get(i));

					// If the wolf is named, not sitting, belongs to the targeted player, has no target or has a target that is a player that he owns,
					// and the hostile creature is a registered wolf of another owner.
					if (wolf != null && !((Wolf) possibleWolves.get(i)).isSitting() && wolf.isOwner((Player) targetEntity) &&
						(wolf.getTarget() == null ||
						(wolf.getTarget() instanceof Player &&
						wolf.isOwner((Player) wolf.getTarget()))) &&
						hostileWolf != null && !wolf.isOwner(hostileWolf.getOwner()) &&
							(wolf.getAI().equalsIgnoreCase("aggressive") ||
							wolf.getAI().equalsIgnoreCase("defensive")
							))
					{
                            // If he meets those criteria and has defensive or aggressive AI, set his target to the targeted entity.
							wolf.setTarget((LivingEntity)hostileEntity);
                    }
                }
            }
        }
        
        // Don't allow a tamed wolf to target something it should be friendly to.
        if (hostileEntity instanceof Wolf && ((Wolf) hostileEntity).isTamed())
		{ 
            AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) hostileEntity);

            // If the wolf exists, has passive AI enabled, or is sitting, stop.
            if (wolf != null && (wolf.getAI().equalsIgnoreCase("passive") || ((Wolf) hostileEntity).isSitting()))
			{
				// Passive or sitting registered wolves never take a target.
				e.setCancelled(true);
				return;
			}

            Player owner = null;

            // If the target is a wolf
            if (targetEntity instanceof Wolf && ((Wolf) targetEntity).isTamed())
            {
                AnimalCompanionEntry targetWolf = plugin.getAnimalCompanion((Wolf) targetEntity);

                // If the target wolf is owned by the same person as this wolf, stop.
                if (wolf != null && (wolf.isOwner((Player) ((Wolf) targetEntity).getOwner()) || (targetWolf != null && wolf.isOwner(targetWolf.getOwner()))))
				{
					e.setCancelled(true);
					return;
				}
            }

            if (wolf != null)
            {
                // Get the wolf's owner
                owner = wolf.getOwner();
            }

            //----------------------------------------------------------------------------------------
            //-----------------------------------Offline Damage Module--------------------------------
            //----------------------------------------------------------------------------------------

            // Stop the wolf from attacking if the owner is offline and the offline wolf protection is on.
            if (owner == null && wolf != null && plugin.m_OfflineProtection)
            {
                e.setCancelled(true);
                return;
            }
            else if ((owner != null && wolf != null) &&
                    (!owner.isOnline() || owner.getWorld().getName() != this_world.getName()) &&
					plugin.m_OfflineProtection)
            {
                e.setCancelled(true);
                return;
            }

            // Stop the wolf from attacking if PvP protection is on and it's not a PvP world.
            if (targetEntity instanceof Player && plugin.m_PvPProtection && !plugin.isPvP(hostileEntity.getLocation()))
            {
                e.setCancelled(true);
                return;
            }

            // If the target is the owner and the wolf is angry at him, cancel the action. (You know he's only angry at you.)
            if (targetEntity instanceof Player && owner != null && wolf != null && wolf.isOwner((Player) targetEntity) && ((Wolf) hostileEntity).isAngry())
            {
                e.setCancelled(true);
                return;
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    //---------------------------Called when a player tames a wolf----------------------------------------
    //----------------------------------------------------------------------------------------------------

    // Called when a player tames a wolf
    public void onEntityTame(EntityTameEvent e)
    {
        // Stop Event
        if (e.isCancelled()) return;

        Entity tamedEntity = e.getEntity();
        // The owner is cast straight to Player, so taming by any other kind of entity is not
        // handled.
        Player owner = (Player) e.getOwner();

        // If the wolf cap has been reached and the owner does not have infinite wolves permissions, do not allow the taming.
        if (plugin.m_WolfCap <= plugin.findOwnedByNum(owner) && !plugin.hasPermission(owner, "animalcompanion.infinitewolves"))
        {
            owner.sendMessage("You already have your maximum number of wolves.");
            e.setCancelled(true);
            return;
        }

        // If the player doesn't have permissions to own wolves, do not allow the taming.
        if (!plugin.hasPermission(owner, "animalcompanion.ownwolves"))
        {
        	owner.sendMessage("You are not allowed to tame wolves.");
        	e.setCancelled(true);
        	return;
        }

        // If the player doesn't have permissions to register in the plugin, don't let him have a registered wolf.
        if (!plugin.hasPermission(owner, "animalcompanion.register")) return;

        // If we can't create a new wolf entry, then disallow taming and inform the player.
        if (!plugin.createNew(owner, (Wolf) tamedEntity))
        {
            // A false result from createNew is taken to mean an unnamed wolf is still pending, and
            // the tame is cancelled.
            owner.sendMessage("You already have an unnamed wolf that you need to rename. To rename it, type: '/ac rename Unnamed [newName]' without the brackets." );
            e.setCancelled(true);
            return;
        }

        AnimalCompanionEntry wolf = plugin.getAnimalCompanion((Wolf) tamedEntity);

        // Add the created wolf to the list of wolves to be renamed.
        if (wolf != null && plugin.m_RenameOnTame)
        {
        	// Queued wolves are named through the player listener's list, which takes the next
        	// chat message as the name.
        	plugin.m_PlayerListener.m_WolvesToName.add(wolf);
        	owner.sendMessage("You need to name this wolf. To give him a name, just type it into the chat.");
        }
        else
        {
            owner.sendMessage("You need to name this wolf. To give him a name, use the '/animalcompanion setname' command. Your wolf is currently called 'Unnamed'.");
        }
    }
}
