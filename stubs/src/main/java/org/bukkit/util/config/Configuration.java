// Stand-in for the Minecraft server's API: a YAML file of settings, read with snakeyaml.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Configuration
{
	private final File m_File;
	private Map<?, ?> m_Root = new HashMap<Object, Object>();

	public Configuration(File file)
	{
		m_File = file;
	}
	// A missing file gives no settings; a file that is not YAML throws.
	public void load()
	{
		try (Reader reader = new FileReader(m_File))
		{
			Object root = new Yaml().load(reader);
			m_Root = root instanceof Map ? (Map<?, ?>) root : new HashMap<Object, Object>();
		}
		catch (IOException ex)
		{
			m_Root = new HashMap<Object, Object>();
		}
	}
	public int getInt(String path, int def)
	{
		// Each path is looked up only as a top-level key, unlike Bukkit's Configuration, where a
		// dotted path reaches into nested nodes.
		Object o = m_Root.get(path);
		return o instanceof Number ? ((Number) o).intValue() : def;
	}
	public double getDouble(String path, double def)
	{
		Object o = m_Root.get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : def;
	}
	public boolean getBoolean(String path, boolean def)
	{
		Object o = m_Root.get(path);
		return o instanceof Boolean ? (Boolean) o : def;
	}
	public String getString(String path)
	{
		return getString(path, null);
	}
	public String getString(String path, String def)
	{
		Object o = m_Root.get(path);
		return o == null ? def : o.toString();
	}
	// Items as text, numbers too.
	public List<String> getStringList(String path, List<String> def)
	{
		Object o = m_Root.get(path);
		if (!(o instanceof List))
			return def;
		List<String> ret = new LinkedList<String>();
		for (Object item : (List<?>) o)
			if (item != null)
				ret.add(item.toString());
		return ret;
	}
	public List<Integer> getIntList(String path, List<Integer> def)
	{
		Object o = m_Root.get(path);
		if (!(o instanceof List))
			return def;
		List<Integer> ret = new LinkedList<Integer>();
		for (Object item : (List<?>) o)
			if (item instanceof Number)
				ret.add(((Number) item).intValue());
		return ret;
	}
}
