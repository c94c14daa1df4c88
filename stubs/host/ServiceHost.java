/*
 * Stand-in for the service host that calls the handlers: reads the request JSON from standard
 * input, hands it to the FlujoController named by the argument (alta or consulta) and prints the
 * answer on standard output.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class ServiceHost {

	public static void main(String[] args) {
		String request = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
				.collect(Collectors.joining("\n"));
		String flujo = args.length > 0 ? args[0] : "";
		if (flujo.equals("alta")) {
			System.out.println(com.rensatec.logo.alta.controller.FlujoController.iniciarFlujo(request));
		} else if (flujo.equals("consulta")) {
			System.out.println(com.rensatec.logo.consulta.controller.FlujoController.iniciarFlujo(request));
		} else {
			System.err.println("Uso: ServiceHost alta|consulta < request.json");
		}
	}
}
