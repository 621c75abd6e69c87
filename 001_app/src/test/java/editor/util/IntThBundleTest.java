package editor.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The bundle IntTh, loaded as the program loads it, holds every key that the sources of the three
 * parts pass to getString as one string literal. Keys assembled from fragments are not literal keys
 * and are left out.
 */
class IntThBundleTest {

	/** getString( "literal" ), the literal alone between the parentheses. */
	private static final Pattern LITERAL_KEY =
			Pattern.compile("getString\\s*\\(\\s*\"((?:[^\"\\\\\\n]|\\\\.)*)\"\\s*\\)");

	private static final String[] SOURCE_ROOTS =
			{"src/main/java", "../002_cyveVia/src/main/java", "../003_cyveVia/src/main/java"};

	@Test
	void everyLiteralKeyOfTheSourcesHasAValue() throws IOException {
		ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
		Set<String> keys = new TreeSet<>();
		for (String root : SOURCE_ROOTS) {
			Path dir = Paths.get(root);
			assertTrue(Files.isDirectory(dir), "source folder " + dir.toAbsolutePath());
			List<Path> files;
			try (Stream<Path> walk = Files.walk(dir)) {
				files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
			}
			for (Path file : files) {
				Matcher m = LITERAL_KEY.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (m.find()) keys.add(unescape(m.group(1)));
			}
		}
		assertTrue(!keys.isEmpty(), "no getString call found in the sources");
		Set<String> missing = new TreeSet<>();
		for (String key : keys) if (!bundle.containsKey(key)) missing.add(key);
		assertTrue(missing.isEmpty(), missing.size() + " of " + keys.size() + " keys have no value in "
				+ NumberUtil.bundleName + ": " + missing);
	}

	/** The key as the compiler reads the literal: \\uXXXX and the simple escapes. */
	private static String unescape(String literal) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < literal.length(); i++) {
			char c = literal.charAt(i);
			if (c != '\\' || i + 1 == literal.length()) {
				key.append(c);
				continue;
			}
			char e = literal.charAt(++i);
			if (e == 'u') {
				while (literal.charAt(i) == 'u') i++;
				key.append((char) Integer.parseInt(literal.substring(i, i + 4), 16));
				i += 3;
			} else if (e == 'n') key.append('\n');
			else if (e == 't') key.append('\t');
			else key.append(e);
		}
		return key.toString();
	}
}
